/*
 * Builds small stone layouts in a stub level, places one block as an entity would, and checks
 * level.blocks, which holds only non-air blocks, and level.fallingBlocks. Surroundings come from
 * set, which fires no event; place writes the block and then raises the place event. The tests
 * expect a lone stone to fall, support from ground or a held row within reach, whole floating rows
 * falling along, slipping off a tall thin column, and sand and gravel left alone.
 */
package net.mcreator.blockphysics.procedures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.level.BlockEvent;

class StructuralCollapseProcedureTest {
	private static final Block STONE = Blocks.f_50069_;

	private static void set(ServerLevel level, Block block, int x, int y, int z) {
		level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
	}

	/**
	 * The block is written first, since the event carries only the level and position.
	 */
	private static void place(ServerLevel level, Block block, int x, int y, int z) {
		set(level, block, x, y, z);
		StructuralCollapseProcedure.onBlockPlace(new BlockEvent.EntityPlaceEvent(level, new BlockPos(x, y, z)));
	}

	private static boolean stands(ServerLevel level, int x, int y, int z) {
		return level.m_8055_(new BlockPos(x, y, z)).m_60734_() == STONE;
	}

	/** A stone placed at 0 5 0, joined along (dx, dz) by a row at y 5, with a gap at gapAt, to a stone at y 4 under the row's end. */
	private static ServerLevel bridge(int dx, int dz, int length, int gapAt) {
		ServerLevel level = new ServerLevel();
		set(level, STONE, dx * length, 4, dz * length);
		// i starts at 1, so gapAt 0 leaves no gap; with length 5 the row spans x 1 to 5 above the
		// holding stone at x 5, y 4.
		for (int i = 1; i <= length; i++)
			if (i != gapAt)
				set(level, STONE, dx * i, 5, dz * i);
		place(level, STONE, 0, 5, 0);
		return level;
	}

	/** A stone placed on a one-wide column of the given height, standing on a ground stone with one more beside it. */
	private static ServerLevel column(int height) {
		ServerLevel level = new ServerLevel();
		set(level, STONE, 0, 0, 0);
		set(level, STONE, 1, 0, 0);
		for (int y = 1; y <= height; y++)
			set(level, STONE, 0, y, 0);
		place(level, STONE, 0, height + 1, 0);
		return level;
	}

	@Test
	void stoneWithAirBelowFalls() {
		ServerLevel level = new ServerLevel();
		place(level, STONE, 0, 5, 0);
		assertEquals(1, level.fallingBlocks.size());
		assertEquals(new BlockPos(0, 5, 0), level.fallingBlocks.get(0).pos);
		assertEquals(STONE, level.fallingBlocks.get(0).state.m_60734_());
		assertTrue(level.blocks.isEmpty());
	}

	@Test
	void stoneStaysWhenGroundOrAnUnbrokenRowWithinReachHoldsIt() {
		ServerLevel ground = new ServerLevel();
		for (int x = -1; x <= 1; x++)
			set(ground, STONE, x, 0, 0);
		place(ground, STONE, 0, 1, 0);
		assertTrue(stands(ground, 0, 1, 0));
		assertTrue(ground.fallingBlocks.isEmpty());
		// A whole row of 5 holds, 6 is out of reach, a gap at 3 breaks the row, and a row along z
		// holds too.
		assertTrue(stands(bridge(1, 0, 5, 0), 0, 5, 0));
		assertFalse(stands(bridge(1, 0, 6, 0), 0, 5, 0));
		assertFalse(stands(bridge(-1, 0, 5, 3), 0, 5, 0));
		assertTrue(stands(bridge(0, 1, 5, 0), 0, 5, 0));
	}

	@Test
	void fallingStoneTakesTheFloatingRowBesideIt() {
		ServerLevel level = new ServerLevel();
		for (int x = 1; x <= 3; x++)
			set(level, STONE, x, 5, 0);
		place(level, STONE, 0, 5, 0);
		// The placed stone and all three row stones fall.
		assertEquals(4, level.fallingBlocks.size());
		assertTrue(level.blocks.isEmpty());
		// A long slab two blocks wide comes down whole, with no falling air for a block reached twice.
		ServerLevel slab = new ServerLevel();
		for (int x = 1; x <= 20000; x++)
			for (int z = 0; z <= 1; z++)
				set(slab, STONE, x, 5, z);
		place(slab, STONE, 0, 5, 0);
		// Two rows of 20000 stones plus the placed one.
		assertEquals(40001, slab.fallingBlocks.size());
		assertTrue(slab.blocks.isEmpty());
	}

	@Test
	void stoneOnAThinColumnSlipsOffUnlessTheColumnIsBraced() {
		ServerLevel level = column(5);
		assertEquals(1, level.fallingBlocks.size());
		// It is spawned beside the column top at y 5, on any of its four sides.
		assertTrue(List.of(new BlockPos(1, 5, 0), new BlockPos(-1, 5, 0), new BlockPos(0, 5, 1), new BlockPos(0, 5, -1))
				.contains(level.fallingBlocks.get(0).pos));
		assertFalse(stands(level, 0, 6, 0));
		// 2 ground stones and the 5 column stones; the placed one is gone.
		assertEquals(7, level.blocks.size());
		// A column of 4 keeps the placed stone at y 5.
		ServerLevel braced = column(4);
		assertTrue(braced.fallingBlocks.isEmpty());
		assertTrue(stands(braced, 0, 5, 0));
	}

	@Test
	void sandAndGravelAreLeftWhereTheyArePlaced() {
		ServerLevel level = new ServerLevel();
		place(level, Blocks.f_49992_, 0, 5, 0);
		place(level, Blocks.f_49994_, 3, 5, 0);
		assertTrue(level.fallingBlocks.isEmpty());
		assertEquals(2, level.blocks.size());
	}
}

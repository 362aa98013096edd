// Stand-in for Minecraft's FallingBlockEntity: records where a falling block was spawned, and is not simulated further.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity {
	public final BlockPos pos;
	public final BlockState state;

	private FallingBlockEntity(BlockPos pos, BlockState state) {
		this.pos = pos;
		this.state = state;
	}

	public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
		FallingBlockEntity entity = new FallingBlockEntity(pos, state);
		level.fallingBlocks.add(entity);
		return entity;
	}
}

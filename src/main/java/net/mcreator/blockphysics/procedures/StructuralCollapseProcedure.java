package net.mcreator.blockphysics.procedures;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge event bus, so onBlockPlace runs for every block an entity places.
 */
@Mod.EventBusSubscriber
public class StructuralCollapseProcedure {

	@SubscribeEvent
	public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
		// The placed position is handed on as doubles, and every later position is rebuilt from
		// them with new BlockPos.
		execute(event, event.getLevel(), event.getPos().m_123341_(), event.getPos().m_123342_(), event.getPos().m_123343_());
	}

	// Re-checks wait here while the outermost re-check on this thread runs them one after another, so
	// that a long chain of falling blocks does not nest a call for each block.
	private static final ThreadLocal<Deque<double[]>> pending = new ThreadLocal<>();

	public static void execute(LevelAccessor world, double x, double y, double z) {
		// Entry point for re-checks of neighbours; no event is passed.
		Deque<double[]> queue = pending.get();
		if (queue != null) {
			queue.add(new double[]{x, y, z});
			return;
		}
		queue = new ArrayDeque<>();
		queue.add(new double[]{x, y, z});
		pending.set(queue);
		try {
			for (double[] at = queue.poll(); at != null; at = queue.poll()) {
				// A block queued twice may have fallen since.
				if ((world.m_8055_(new BlockPos(at[0], at[1], at[2]))).m_60734_() != Blocks.f_50016_)
					execute(null, world, at[0], at[1], at[2]);
			}
		} finally {
			pending.remove();
		}
	}

	private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z) {
		double counter = 0;
		double heldCounter = 0;
		double tryX = 0;
		double tryZ = 0;
		boolean shouldFall = false;
		boolean isHeld = false;
		boolean shouldSlip = false;
		boolean tryPlace = false;
		// Here, we check if it's sand or gravel.
		if (!world.m_8055_(new BlockPos(x, y, z)).m_204336_(BlockTags.create(new ResourceLocation("minecraft:sand")))
				&& !world.m_8055_(new BlockPos(x, y, z)).m_204336_(BlockTags.create(new ResourceLocation("minecraft:gravel")))) {
			// A block starts out as falling, and any support found below only clears the flag. No
			// later check sets it back to true.
			shouldFall = true;
			counter = 0;
			// Here, we check if block below is air (initial check).
			if ((world.m_8055_(new BlockPos(x, (y - 1), z))).m_60734_() != Blocks.f_50016_) {
				shouldFall = false;
			} // Now, we start checking sideways, and try to make sure it isn't held.
			// The search radius is floor(hardness + 4), m_60800_ giving the hardness, so 1.5 gives 5 steps.
			// If the hardness is below -4, the loop does not run.
			for (int step = 0; step < (int) Math.floor(world.m_8055_(new BlockPos(x, y, z)).m_60800_(world, new BlockPos(x, y, z)) + 4); step++) {
				counter = counter + 1;
				// Something under x+counter only counts as support if row y from x+counter back to
				// x+1 is unbroken. For counter 3 that is x+3, x+2 and x+1; x itself is not
				// checked.
				if ((world.m_8055_(new BlockPos((x + counter), (y - 1), z))).m_60734_() != Blocks.f_50016_) {
					heldCounter = 0;
					isHeld = true;
					// If it's held, check to make sure it isn't floating.
					for (int i = 0; i < counter; i++) {
						if ((world.m_8055_(new BlockPos((x + counter - heldCounter), y, z))).m_60734_() == Blocks.f_50016_) {
							isHeld = false;
						}
						heldCounter = heldCounter + 1;
					}
					// If it's not floating, this check fails
					if (isHeld) {
						shouldFall = false;
					}
				}
				if ((world.m_8055_(new BlockPos((x - counter), (y - 1), z))).m_60734_() != Blocks.f_50016_) {
					heldCounter = 0;
					isHeld = true;
					// If it's held, check to make sure it isn't floating.
					for (int i = 0; i < counter; i++) {
						if ((world.m_8055_(new BlockPos((x - counter + heldCounter), y, z))).m_60734_() == Blocks.f_50016_) {
							isHeld = false;
						}
						heldCounter = heldCounter + 1;
					}
					// If it's not floating, this check fails
					if (isHeld) {
						shouldFall = false;
					}
				}
				if ((world.m_8055_(new BlockPos(x, (y - 1), (z + counter)))).m_60734_() != Blocks.f_50016_) {
					heldCounter = 0;
					isHeld = true;
					// If it's held, check to make sure it isn't floating.
					for (int i = 0; i < counter; i++) {
						if ((world.m_8055_(new BlockPos(x, y, (z + counter - heldCounter)))).m_60734_() == Blocks.f_50016_) {
							isHeld = false;
						}
						heldCounter = heldCounter + 1;
					}
					// If it's not floating, this check fails
					if (isHeld) {
						shouldFall = false;
					}
				}
				if ((world.m_8055_(new BlockPos(x, (y - 1), (z - counter)))).m_60734_() != Blocks.f_50016_) {
					heldCounter = 0;
					isHeld = true;
					// If it's held, check to make sure it isn't floating.
					for (int i = 0; i < counter; i++) {
						if ((world.m_8055_(new BlockPos(x, y, (z - counter + heldCounter)))).m_60734_() == Blocks.f_50016_) {
							isHeld = false;
						}
						heldCounter = heldCounter + 1;
					}
					// If it's not floating, this check fails
					if (isHeld) {
						shouldFall = false;
					}
				}
			}
			// This is the same, but for checking slip
			shouldSlip = true;
			counter = 0;
			// Counts down the column under each horizontal neighbour. The inner checks test the
			// block's own column from y-counter up to y-1, not the neighbour's.
			for (int step = 0; step < (int) Math.floor(world.m_8055_(new BlockPos(x, y, z)).m_60800_(world, new BlockPos(x, y, z)) + 4); step++) {
				counter = counter + 1;
				if ((world.m_8055_(new BlockPos((x - 1), (y - counter), z))).m_60734_() != Blocks.f_50016_) {
					heldCounter = 0;
					isHeld = true;
					// If it's held, check to make sure it isn't floating.
					for (int i = 0; i < counter; i++) {
						if ((world.m_8055_(new BlockPos(x, (y - counter + heldCounter), z))).m_60734_() == Blocks.f_50016_) {
							isHeld = false;
						}
						heldCounter = heldCounter + 1;
					}
					// If it's not floating, this check fails
					if (isHeld) {
						shouldSlip = false;
					}
				}
				if ((world.m_8055_(new BlockPos((x + 1), (y - counter), z))).m_60734_() != Blocks.f_50016_) {
					heldCounter = 0;
					isHeld = true;
					// If it's held, check to make sure it isn't floating.
					for (int i = 0; i < counter; i++) {
						if ((world.m_8055_(new BlockPos(x, (y - counter + heldCounter), z))).m_60734_() == Blocks.f_50016_) {
							isHeld = false;
						}
						heldCounter = heldCounter + 1;
					}
					// If it's not floating, this check fails
					if (isHeld) {
						shouldSlip = false;
					}
				}
				if ((world.m_8055_(new BlockPos(x, (y - counter), (z - 1)))).m_60734_() != Blocks.f_50016_) {
					heldCounter = 0;
					isHeld = true;
					// If it's held, check to make sure it isn't floating.
					for (int i = 0; i < counter; i++) {
						if ((world.m_8055_(new BlockPos(x, (y - counter + heldCounter), z))).m_60734_() == Blocks.f_50016_) {
							isHeld = false;
						}
						heldCounter = heldCounter + 1;
					}
					// If it's not floating, this check fails
					if (isHeld) {
						shouldSlip = false;
					}
				}
				if ((world.m_8055_(new BlockPos(x, (y - counter), (z + 1)))).m_60734_() != Blocks.f_50016_) {
					heldCounter = 0;
					isHeld = true;
					// If it's held, check to make sure it isn't floating.
					for (int i = 0; i < counter; i++) {
						if ((world.m_8055_(new BlockPos(x, (y - counter + heldCounter), z))).m_60734_() == Blocks.f_50016_) {
							isHeld = false;
						}
						heldCounter = heldCounter + 1;
					}
					// If it's not floating, this check fails
					if (isHeld) {
						shouldSlip = false;
					}
				}
			}
			// Extra edge checks
			if ((world.m_8055_(new BlockPos((x - 1), y, z))).m_60734_() != Blocks.f_50016_) {
				shouldSlip = false;
			}
			if ((world.m_8055_(new BlockPos((x + 1), y, z))).m_60734_() != Blocks.f_50016_) {
				shouldSlip = false;
			}
			if ((world.m_8055_(new BlockPos(x, y, (z - 1)))).m_60734_() != Blocks.f_50016_) {
				shouldSlip = false;
			}
			if ((world.m_8055_(new BlockPos(x, y, (z + 1)))).m_60734_() != Blocks.f_50016_) {
				shouldSlip = false;
			}
			if (shouldFall) {
				// The falling entity is spawned only on a ServerLevel, but the line after it clears
				// the block on every level.
				if (world instanceof ServerLevel serverLevel)
					FallingBlockEntity.m_201971_(serverLevel, new BlockPos(x, y, z), world.m_8055_(new BlockPos(x, y, z)));
				world.m_7731_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_(), 3);
				// Each neighboring block
				if ((world.m_8055_(new BlockPos(x, (y - 1), z))).m_60734_() != Blocks.f_50016_)
					StructuralCollapseProcedure.execute(world, x, (y - 1), z);
				if ((world.m_8055_(new BlockPos(x, (y + 1), z))).m_60734_() != Blocks.f_50016_)
					StructuralCollapseProcedure.execute(world, x, (y + 1), z);
				if ((world.m_8055_(new BlockPos((x - 1), y, z))).m_60734_() != Blocks.f_50016_)
					StructuralCollapseProcedure.execute(world, (x - 1), y, z);
				if ((world.m_8055_(new BlockPos((x + 1), y, z))).m_60734_() != Blocks.f_50016_)
					StructuralCollapseProcedure.execute(world, (x + 1), y, z);
				if ((world.m_8055_(new BlockPos(x, y, (z - 1)))).m_60734_() != Blocks.f_50016_)
					StructuralCollapseProcedure.execute(world, x, y, (z - 1));
				if ((world.m_8055_(new BlockPos(x, y, (z + 1)))).m_60734_() != Blocks.f_50016_)
					StructuralCollapseProcedure.execute(world, x, y, (z + 1));
			} else if (shouldSlip) {
				tryPlace = true;
				counter = 0;
				while (tryPlace) {
					// A result of 1 picks a neighbour on the x axis, anything else one on the z
					// axis. A second draw then picks the side.
					if (1 == Mth.m_216271_(RandomSource.m_216327_(), 0, 1)) {
						tryZ = z;
						if (1 == Mth.m_216271_(RandomSource.m_216327_(), 0, 1)) {
							tryX = x - 1;
						} else {
							tryX = x + 1;
						}
					} else {
						tryX = x;
						if (1 == Mth.m_216271_(RandomSource.m_216327_(), 0, 1)) {
							tryZ = z - 1;
						} else {
							tryZ = z + 1;
						}
					}
					if ((world.m_8055_(new BlockPos(tryX, (y - 1), tryZ))).m_60734_() == Blocks.f_50016_) {
						if (world instanceof ServerLevel serverLevel)
							FallingBlockEntity.m_201971_(serverLevel, new BlockPos(tryX, (y - 1), tryZ), world.m_8055_(new BlockPos(x, y, z)));
						world.m_7731_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_(), 3);
						tryPlace = false;
					}
					counter = counter + 1;
					// This will embed the block at 1,000 checks.
					if (counter >= 1000) {
						tryPlace = false;
					}
				}
				// Each neighboring block
				if ((world.m_8055_(new BlockPos(x, (y - 1), z))).m_60734_() != Blocks.f_50016_)
					StructuralCollapseProcedure.execute(world, x, (y - 1), z);
				// Neighbours are re-checked even when no slip happened.
				if ((world.m_8055_(new BlockPos(x, (y + 1), z))).m_60734_() != Blocks.f_50016_)
					StructuralCollapseProcedure.execute(world, x, (y + 1), z);
				if ((world.m_8055_(new BlockPos((x - 1), y, z))).m_60734_() != Blocks.f_50016_)
					StructuralCollapseProcedure.execute(world, (x - 1), y, z);
				if ((world.m_8055_(new BlockPos((x + 1), y, z))).m_60734_() != Blocks.f_50016_)
					StructuralCollapseProcedure.execute(world, (x + 1), y, z);
				if ((world.m_8055_(new BlockPos(x, y, (z - 1)))).m_60734_() != Blocks.f_50016_)
					StructuralCollapseProcedure.execute(world, x, y, (z - 1));
				if ((world.m_8055_(new BlockPos(x, y, (z + 1)))).m_60734_() != Blocks.f_50016_)
					StructuralCollapseProcedure.execute(world, x, y, (z + 1));
			}
		}
	}
}

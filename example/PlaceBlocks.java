// Plays the game's part: builds a level from FILE, places blocks as an entity would, then prints what fell and what is left.
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.mcreator.blockphysics.BlockphysicsMod;
import net.mcreator.blockphysics.procedures.StructuralCollapseProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;

/**
 * Each nonblank line of the file in args[0] is "place NAME X Y Z", which sets the block then fires
 * the place event, or "NAME X Y Z", which only sets it.
 */
public class PlaceBlocks {

	public static void main(String[] args) throws Exception {
		new BlockphysicsMod();
		ServerLevel level = new ServerLevel();
		for (String line : Files.readAllLines(Path.of(args[0]))) {
			String[] words = line.trim().split("\\s+");
			// A blank line trims to "" and splits to one empty word.
			if (words[0].isEmpty())
				continue;
			boolean place = words[0].equals("place");
			String name = words[place ? 1 : 0];
			// Only stone, sand and gravel are known, matched by name; any other word throws.
			Block block = List.of(Blocks.f_50069_, Blocks.f_49992_, Blocks.f_49994_).stream().filter(b -> b.name.equals(name)).findFirst()
					.orElseThrow(() -> new IllegalArgumentException("unknown block: " + name));
			// For "place stone 0 5 0" the coordinates are words 2 to 4; without "place", words 1
			// to 3.
			int at = place ? 2 : 1;
			BlockPos pos = new BlockPos(Integer.parseInt(words[at]), Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2]));
			level.m_7731_(pos, block.m_49966_(), 3);
			if (place)
				StructuralCollapseProcedure.onBlockPlace(new BlockEvent.EntityPlaceEvent(level, pos));
		}
		// Falling blocks print first, then the blocks still set, in map order.
		for (FallingBlockEntity falling : level.fallingBlocks)
			System.out.println("falling " + describe(falling.state, falling.pos));
		level.blocks.forEach((pos, state) -> System.out.println(describe(state, pos)));
	}

	private static String describe(BlockState state, BlockPos pos) {
		return state.m_60734_().name + " at " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
	}
}

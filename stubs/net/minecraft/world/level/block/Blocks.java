// Stand-in for Minecraft's Blocks: the few blocks the mod, its example and its tests use.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;

public class Blocks {
	public static final Block f_50016_ = new Block("air", 0);
	public static final Block f_50069_ = new Block("stone", 1.5f);
	public static final Block f_49992_ = new Block("sand", 0.5f, BlockTags.create(new ResourceLocation("minecraft:sand")));
	public static final Block f_49994_ = new Block("gravel", 0.6f, BlockTags.create(new ResourceLocation("minecraft:gravel")));
}

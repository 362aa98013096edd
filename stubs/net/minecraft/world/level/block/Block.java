// Stand-in for Minecraft's Block: a name, a hardness and its tags, with one BlockState.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
	public final String name;
	public final float hardness;
	public final List<TagKey<Block>> tags;
	private final BlockState defaultState = new BlockState(this);

	@SafeVarargs
	public Block(String name, float hardness, TagKey<Block>... tags) {
		this.name = name;
		this.hardness = hardness;
		this.tags = List.of(tags);
	}

	public BlockState m_49966_() {
		return defaultState;
	}
}

/*
 * Marks this empty class as the mod with id "blockphysics".
 */
package net.mcreator.blockphysics;

import net.minecraftforge.fml.common.Mod;

@Mod("blockphysics")
public class BlockphysicsMod {
}

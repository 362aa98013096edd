// Stand-in for Minecraft's ResourceLocation, such as "minecraft:sand".
package net.minecraft.resources;

public record ResourceLocation(String id) {
}

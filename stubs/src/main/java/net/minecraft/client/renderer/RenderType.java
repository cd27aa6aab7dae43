// Stand-in for Minecraft 1.21.1 (host): a render state, known here by its name alone.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final String name;

    public RenderType(String name) {
        this.name = name;
    }

    public static RenderType energySwirl(ResourceLocation texture, float u, float v) {
        return new RenderType("energy_swirl[" + texture + ", " + u + ", " + v + "]");
    }

    @Override
    public String toString() {
        return name;
    }
}

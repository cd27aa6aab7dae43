// Stand-in for Epic Fight for 1.21.1 (host): render types for triangle meshes.
package yesman.epicfight.client.renderer;

import net.minecraft.client.renderer.RenderType;

public final class EpicFightRenderTypes {
    private EpicFightRenderTypes() {
    }

    public static RenderType makeTriangulated(RenderType renderType) {
        return new RenderType("triangulated[" + renderType + "]");
    }
}

// Stand-in for Minecraft 1.21.1 (host): a vertex buffer; no vertices are written here.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}

// Stand-in for Minecraft 1.21.1 (host): the transform stack; no transforms here.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}

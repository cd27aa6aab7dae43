// Stand-in for Minecraft 1.21.1 (host): which thread renders, and the calls queued for it; no
// render loop runs them here.
package com.mojang.blaze3d.systems;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class RenderSystem {
    private static final Queue<Runnable> RECORDED = new ConcurrentLinkedQueue<>();
    private static volatile Thread renderThread;

    private RenderSystem() {
    }

    public static void initRenderThread() {
        renderThread = Thread.currentThread();
    }

    public static boolean isOnRenderThread() {
        return Thread.currentThread() == renderThread;
    }

    public static void recordRenderCall(Runnable call) {
        RECORDED.add(call);
    }
}

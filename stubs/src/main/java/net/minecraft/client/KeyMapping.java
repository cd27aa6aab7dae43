// Stand-in for Minecraft 1.21.1 (host): a named binding to one physical key or button.
package net.minecraft.client;

public class KeyMapping {
    private int key;
    private boolean down;

    public KeyMapping(String name, int key) {
        this.key = key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public boolean same(KeyMapping other) {
        return key == other.key;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }
}

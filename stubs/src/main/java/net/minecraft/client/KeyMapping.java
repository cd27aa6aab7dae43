// Stand-in for Minecraft 1.21.1 (host): a named binding to one physical key or button.
package net.minecraft.client;

public class KeyMapping {
    private int key;

    public KeyMapping(String name, int key) {
        this.key = key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public boolean same(KeyMapping other) {
        return key == other.key;
    }

    /** No keyboard or mouse is read here, so nothing is ever held down. */
    public boolean isDown() {
        return false;
    }
}

// Stand-in for Epic Fight for 1.21.1 (host): the vanilla actions; use sits on the right button.
package yesman.epicfight.api.client.input.action;

import net.minecraft.client.KeyMapping;

public enum MinecraftInputAction implements InputAction {
    USE(new KeyMapping("key.use", 1));

    private final KeyMapping keyMapping;

    MinecraftInputAction(KeyMapping keyMapping) {
        this.keyMapping = keyMapping;
    }

    @Override
    public KeyMapping keyMapping() {
        return keyMapping;
    }
}

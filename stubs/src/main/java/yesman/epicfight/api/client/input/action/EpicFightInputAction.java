// Stand-in for Epic Fight for 1.21.1 (host): Epic Fight's actions; guard sits on the right button.
package yesman.epicfight.api.client.input.action;

import net.minecraft.client.KeyMapping;

public enum EpicFightInputAction implements InputAction {
    GUARD(new KeyMapping("key.epicfight.guard", 1));

    private final KeyMapping keyMapping;

    EpicFightInputAction(KeyMapping keyMapping) {
        this.keyMapping = keyMapping;
    }

    @Override
    public KeyMapping keyMapping() {
        return keyMapping;
    }
}

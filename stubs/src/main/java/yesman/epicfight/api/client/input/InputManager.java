// Stand-in for Epic Fight for 1.21.1 (host): reads actions off their key mappings.
package yesman.epicfight.api.client.input;

import yesman.epicfight.api.client.input.action.InputAction;

public final class InputManager {
    private InputManager() {
    }

    public static boolean isBoundToSamePhysicalInput(InputAction first, InputAction second) {
        return first.keyMapping().same(second.keyMapping());
    }

    public static boolean isActionActive(InputAction action) {
        return action.keyMapping().isDown();
    }
}

// Stand-in for Minecraft 1.21.1 (host): the client's services the mod uses; no game loop.
package net.minecraft.client;

import java.util.Optional;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    private final TextureManager textureManager = new TextureManager();
    private final ItemColors itemColors = new ItemColors();
    private final EntityModelSet entityModels = new EntityModelSet();
    /** Serves assets/<namespace>/<path> from the class path, as the game's built-in pack does. */
    private final ResourceManager resourceManager = id -> Optional
            .ofNullable(Minecraft.class.getClassLoader().getResource("assets/" + id.getNamespace() + '/' + id.getPath()))
            .map(Resource::new);

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public ItemColors getItemColors() {
        return itemColors;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    /** The stand-in has one thread, so the task runs at once. */
    public void tell(Runnable task) {
        task.run();
    }
}

// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraftforge.client.model.data;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {}
}

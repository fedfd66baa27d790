// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, CONSUME_PARTIAL, PASS, FAIL;

    /** sidedSuccess: success on the client, consume on the server */
    public static InteractionResult m_19078_(boolean isClientSide) { return isClientSide ? SUCCESS : CONSUME; }

    /** consumesAction */
    public boolean m_19077_() { return this == SUCCESS || this == CONSUME || this == CONSUME_PARTIAL; }
}

// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;

public class ResourceLocationArgument implements ArgumentType<ResourceLocation> {
    /** id */
    public static ResourceLocationArgument m_106984_() { return new ResourceLocationArgument(); }

    @Override
    public ResourceLocation parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        // Everything up to a space is taken; Minecraft stops at the first character not allowed in
        // an ID.
        ResourceLocation id = ResourceLocation.m_135820_(reader.getString().substring(start, reader.getCursor()));
        if (id == null) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Invalid ID");
        }
        return id;
    }

    /** getId */
    public static ResourceLocation m_107011_(CommandContext<CommandSourceStack> ctx, String name) {
        return ctx.getArgument(name, ResourceLocation.class);
    }
}

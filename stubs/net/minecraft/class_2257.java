// Minecraft stand-in (the host game, not rebuilt): BlockStateArgumentType: a block id.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2257 implements ArgumentType<class_2247> {
    public static class_2257 method_9653(class_7157 registryAccess) {
        return new class_2257();
    }

    @Override
    public class_2247 parse(String word) throws CommandSyntaxException {
        // Accepts only a bare block id; Minecraft also parses state properties and NBT.
        class_2248 block = class_2246.byId(word);
        if (block == null) throw new CommandSyntaxException("Unknown block type '" + word + "'");
        return new class_2247(block.method_9564());
    }

    public static class_2247 method_9655(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2247.class);
    }
}

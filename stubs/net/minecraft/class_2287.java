// Minecraft stand-in (the host game, not rebuilt): ItemStackArgumentType: an item id.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2287 implements ArgumentType<class_2290> {
    public static class_2287 method_9776(class_7157 registryAccess) {
        return new class_2287();
    }

    @Override
    public class_2290 parse(String word) throws CommandSyntaxException {
        // Accepts only a bare item id; Minecraft also parses item components in brackets.
        class_1792 item = class_1802.byId(word);
        if (item == null) throw new CommandSyntaxException("Unknown item '" + word + "'");
        return new class_2290(item);
    }

    public static class_2290 method_9777(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2290.class);
    }
}

// Minecraft stand-in (the host game, not rebuilt): Item, one object per id (see class_1802).
package net.minecraft;

public class class_1792 {
    public final String id;

    public class_1792(String id) {
        this.id = id;
    }

    public class_2561 method_63680() {
        return class_2561.method_43470(displayName(id));
    }

    public static String displayName(String id) {
        StringBuilder name = new StringBuilder();
        for (String word : id.substring(id.indexOf(':') + 1).split("_")) {
            name.append(name.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }
}

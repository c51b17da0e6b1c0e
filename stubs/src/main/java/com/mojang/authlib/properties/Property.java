// Stand-in for Mojang's authlib (com.mojang.authlib): only the members the plug-in calls.
package com.mojang.authlib.properties;

public class Property {
    /**
     * The name and value are dropped here, while authlib's Property keeps both.
     */
    public Property(String name, String value) {
    }
}

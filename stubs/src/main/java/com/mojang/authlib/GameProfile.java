// Stand-in for Mojang's authlib (com.mojang.authlib): only the members the plug-in calls.
package com.mojang.authlib;

import java.util.UUID;

import com.mojang.authlib.properties.PropertyMap;

public class GameProfile {
    private final PropertyMap properties = new PropertyMap();

    /**
     * The id and name are dropped here, while authlib's GameProfile keeps both.
     */
    public GameProfile(UUID id, String name) {
    }

    public PropertyMap getProperties() {
        return properties;
    }
}

// Stand-in for WorldEdit's Extent (com.sk89q.worldedit.extent): what a WorldEdit Location lies in.
package com.sk89q.worldedit.extent;

public interface Extent {
}

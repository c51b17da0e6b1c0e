// Stand-in for HolographicDisplays 2.x API (line.HologramLine): a line of a hologram.
package com.gmail.filoghost.holographicdisplays.api.line;

public interface HologramLine {
}

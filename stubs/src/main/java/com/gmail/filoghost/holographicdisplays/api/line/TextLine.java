// Stand-in for HolographicDisplays 2.x API (line.TextLine): only the member the tests read.
package com.gmail.filoghost.holographicdisplays.api.line;

public interface TextLine extends HologramLine {

    String getText();
}

/*
 * Wraps a map reference in a public field, so the map can be passed around and replaced through
 * the holder.
 */
package unnamed;

import java.util.Map;

public final class MapHolder
{
    public Map map;

    public MapHolder(Map map) {
        this.map = map;
    }
}

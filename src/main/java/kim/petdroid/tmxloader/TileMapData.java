package kim.petdroid.tmxloader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A Tiled map as TMXLoader reads it: its size in tiles, its tile size in pixels, its tilesets and
 * its layers in drawing order.
 */
public class TileMapData {

	public int width;
	public int height;
	public int tilewidth;
	public int tileheight;
	public ArrayList<TileSet> tilesets = new ArrayList<TileSet>();
	public ArrayList<Layer> layers = new ArrayList<Layer>();

	/** A tileset image whose tiles are numbered from firstGID, with each tile's properties. */
	public static class TileSet {
		public int firstGID;
		public int tileWidth;
		public int tileHeight;
		public String imageSource;
		public HashMap<Integer, HashMap<String, String>> properties = new HashMap<Integer, HashMap<String, String>>();
	}

	/** One layer: the global tile id of each cell, [row][column], 0 where it is empty. */
	public static class Layer {
		public int[][] tiles;
	}

	/** The tileset that holds the global tile id gid, or null for an empty cell. */
	public TileSet tileSetDe(int gid) {
		if (gid == 0) {
			return null;
		}
		TileSet elegido = null;
		for (TileSet ts : tilesets) {
			// The tileset with the largest firstGID not above gid wins, whatever the list order:
			// with firstGIDs 1 and 65, gid 70 goes to the second as local id 5. A gid below every
			// firstGID also gives null.
			if (gid >= ts.firstGID && (elegido == null || ts.firstGID > elegido.firstGID)) {
				elegido = ts;
			}
		}
		return elegido;
	}
}

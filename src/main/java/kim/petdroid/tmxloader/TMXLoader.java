/*
 * readTMX parses a map asset into a TileMapData, with the map size, each tileset's image and
 * per-tile properties, and every CSV layer as a grid of global ids. As it does so, it also refills
 * tileInfo. createArrayBitmap takes that TileMapData and renders a range of its layers to full-map
 * bitmaps, cutting each tile out of its tileset image. tileInfo is rebuilt on every readTMX call,
 * so it always describes the last map read.
 */
package kim.petdroid.tmxloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a Tiled map (.tmx, with CSV layer data) from the assets and draws its layers. tileInfo
 * gives, for each cell [row][column], the name of the property of the topmost tile there that has
 * one ("colision", "hierva", ...), or "" when no tile there has a property.
 */
public class TMXLoader {

	public String[][] tileInfo;

	public TileMapData readTMX(String filename, Context ctx) throws Exception {
		TileMapData t = new TileMapData();
		InputStream in = ctx.getAssets().open(filename);
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		in.close();

		Element map = doc.getDocumentElement();
		t.width = Integer.parseInt(map.getAttribute("width"));
		t.height = Integer.parseInt(map.getAttribute("height"));
		t.tilewidth = Integer.parseInt(map.getAttribute("tilewidth"));
		t.tileheight = Integer.parseInt(map.getAttribute("tileheight"));

		// getElementsByTagName searches every descendant in document order, so tilesets are stored
		// in file order.
		NodeList sets = map.getElementsByTagName("tileset");
		for (int i = 0; i < sets.getLength(); i++) {
			Element e = (Element) sets.item(i);
			TileMapData.TileSet ts = new TileMapData.TileSet();
			ts.firstGID = Integer.parseInt(e.getAttribute("firstgid"));
			ts.tileWidth = Integer.parseInt(e.getAttribute("tilewidth"));
			ts.tileHeight = Integer.parseInt(e.getAttribute("tileheight"));
			ts.imageSource = ((Element) e.getElementsByTagName("image").item(0)).getAttribute("source");
			// A tile element with no properties still gets an empty map here; the property scan
			// below skips empty maps.
			NodeList tiles = e.getElementsByTagName("tile");
			for (int j = 0; j < tiles.getLength(); j++) {
				Element tile = (Element) tiles.item(j);
				HashMap<String, String> props = new HashMap<String, String>();
				NodeList ps = tile.getElementsByTagName("property");
				for (int k = 0; k < ps.getLength(); k++) {
					Element p = (Element) ps.item(k);
					props.put(p.getAttribute("name"), p.getAttribute("value"));
				}
				ts.properties.put(Integer.parseInt(tile.getAttribute("id")), props);
			}
			t.tilesets.add(ts);
		}

		NodeList layers = map.getElementsByTagName("layer");
		for (int i = 0; i < layers.getLength(); i++) {
			Element e = (Element) layers.item(i);
			TileMapData.Layer layer = new TileMapData.Layer();
			layer.tiles = new int[t.height][t.width];
			// Trimming drops the newlines around the CSV, and the split allows spaces around
			// commas, so "1,2,\n3" gives ["1","2","3"]. A layer with fewer than width*height ids
			// makes ids[n] throw.
			String[] ids = e.getElementsByTagName("data").item(0).getTextContent().trim().split("\\s*,\\s*");
			for (int n = 0; n < t.width * t.height; n++) {
				// The ids are row-major, so with width 4, n = 5 lands at row 1, column 1.
				layer.tiles[n / t.width][n % t.width] = Integer.parseInt(ids[n]);
			}
			t.layers.add(layer);
		}

		tileInfo = new String[t.height][t.width];
		for (int y = 0; y < t.height; y++) {
			for (int x = 0; x < t.width; x++) {
				tileInfo[y][x] = "";
				// Layers are visited in file order, so a later layer's property overwrites an
				// earlier one. If a tile has several properties, the name kept is whichever key
				// the HashMap yields first.
				for (TileMapData.Layer layer : t.layers) {
					int gid = layer.tiles[y][x];
					TileMapData.TileSet ts = t.tileSetDe(gid);
					// Converts to the local id: gid 37 in a tileset with firstGID 33 looks up
					// properties of tile 4.
					HashMap<String, String> props = ts == null ? null : ts.properties.get(gid - ts.firstGID);
					if (props != null && !props.isEmpty()) {
						tileInfo[y][x] = props.keySet().iterator().next();
					}
				}
			}
		}
		return t;
	}

	/** One bitmap of the whole map for each layer from desde up to hasta (not included). */
	public ArrayList<Bitmap> createArrayBitmap(TileMapData t, Context ctx, int desde, int hasta) throws Exception {
		// Each tileset image is decoded once and keyed by its source path; two tilesets with the
		// same source reuse one entry.
		HashMap<String, Bitmap> imagenes = new HashMap<String, Bitmap>();
		for (TileMapData.TileSet ts : t.tilesets) {
			InputStream in = ctx.getAssets().open(ts.imageSource);
			imagenes.put(ts.imageSource, BitmapFactory.decodeStream(in));
			in.close();
		}

		ArrayList<Bitmap> capas = new ArrayList<Bitmap>();
		// desde is included and hasta is not; an index outside layers makes get throw.
		for (int i = desde; i < hasta; i++) {
			TileMapData.Layer layer = t.layers.get(i);
			// The bitmap covers the whole map, for example 30x20 tiles of 32 px give 960x640.
			Bitmap bm = Bitmap.createBitmap(t.width * t.tilewidth, t.height * t.tileheight, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bm);
			for (int y = 0; y < t.height; y++) {
				for (int x = 0; x < t.width; x++) {
					int gid = layer.tiles[y][x];
					TileMapData.TileSet ts = t.tileSetDe(gid);
					if (ts == null) {
						continue;
					}
					Bitmap img = imagenes.get(ts.imageSource);
					// porFila is the number of tile columns in the image. For a 256 px wide image
					// with 32 px tiles it is 8, so local id 10 gives sx = 2*32 = 64 and sy = 1*32
					// = 32.
					int porFila = img.getWidth() / ts.tileWidth;
					int local = gid - ts.firstGID;
					int sx = (local % porFila) * ts.tileWidth;
					int sy = (local / porFila) * ts.tileHeight;
					Rect src = new Rect(sx, sy, sx + ts.tileWidth, sy + ts.tileHeight);
					// src uses the tileset's tile size and dst uses the map's, so drawBitmap
					// scales when the two differ.
					Rect dst = new Rect(x * t.tilewidth, y * t.tileheight, (x + 1) * t.tilewidth, (y + 1) * t.tileheight);
					c.drawBitmap(img, src, dst, null);
				}
			}
			capas.add(bm);
		}
		return capas;
	}
}

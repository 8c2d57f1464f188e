/*
 * Converts game boards and their level metadata to and from JSON text, optionally gzip-compressed,
 * on files and streams. Writing runs writeLevel or writeLevelMetadata, then levelToJson or
 * metadataToJson, tilesToJson and tileToJson, and finally writeToFile. Reading runs readLevel or
 * readLevelMetadata, then readText and readAll, a JSONTokener, and then metadataFromJson,
 * tilesFromJson and tileFromJson. A level document holds a "levelMetadata" object and a "tiles"
 * array of rows, while a metadata document is the bare metadata object, so each reader must be
 * paired with its matching writer. Failures surface as RuntimeException, and
 * ChainedRuntimeException is passed through unchanged.
 */
package com.misator.games.megaflux.catalog;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.market.ChainedRuntimeException;
import com.misator.games.megaflux.board.cell.GeneratorTile;
import com.misator.games.megaflux.board.cell.IconView;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;
import com.misator.games.megaflux.board.cell.Tile;
import com.misator.games.megaflux.component.TileSprite;
import com.misator.games.megaflux.levels.Board;
import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.LevelMetadata;
import com.misator.games.megaflux.levels.LevelTier;
import com.misator.games.megaflux.levels.TileType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.andengine.d.g_2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds only static methods; the private constructor prevents instances.
 */
public class LevelJsonStorage  {

	private final static String TAG = LevelJsonStorage.class.getSimpleName();
	
	private LevelJsonStorage() {
		super();
	}

	/**
	 * Replaces the file's contents, creating missing parent folders first. In gzip mode the file
	 * stream is wrapped by a buffer and then a GZIPOutputStream, so bytes are compressed before
	 * reaching disk; otherwise bytes go straight to the file. A null content leaves an empty file,
	 * or an empty gzip stream. Text is encoded with the platform default charset, the same one
	 * readAll decodes with.
	 */
	public static void writeToFile(String pContent, final File file, final boolean isGzipped) {
		FileOutputStream fis = null;
		BufferedOutputStream bos = null;
		OutputStream os = null;
		final String method = "writeToFile(pContent, file="+file+", isGzipped="+isGzipped+")";
		
		try {
			final File folder = file.getParentFile();
			
			// The mkdirs result is not checked; if it fails, opening the FileOutputStream below
			// throws instead.
			if (!folder.exists()) {
				folder.mkdirs();
				if (MisaTorLogger.isInfoEnabled()) {
					MisaTorLogger.infoWithTag(TAG, method + " folder '" + folder.getAbsolutePath()+ "' created.");
				}
			}
	
			if (isGzipped) {
				fis = new FileOutputStream(file); // Overwrite
				bos = new BufferedOutputStream(fis);
			    os = new GZIPOutputStream(bos);

			} else {
				os = new FileOutputStream(file); // Overwrite
			}
	    	if (pContent != null) {
			    os.write(pContent.getBytes(Charset.defaultCharset().name()));
	    	}
	    	if (MisaTorLogger.isInfoEnabled()) {
	    		MisaTorLogger.infoWithTag(TAG, method + " JSON written to file '" + file.getAbsolutePath()+"'");
	    	}
		} catch (IOException ioe) {
			MisaTorLogger.error(TAG, method + " KO: " + ioe);
			// Lower-casing with Locale.ROOT keeps the match independent of the device locale, so a
			// full device is reported as ChainedRuntimeException, which the level writers and
			// readers let through unwrapped.
			if (ioe.getMessage() != null && ioe.getMessage().toLowerCase(Locale.ROOT).indexOf("no space left") != -1) {
				throw new ChainedRuntimeException("No space left on device!",	method + " KO: " + ioe, ioe);
			} else {
				throw new RuntimeException(method + " KO: " + ioe, ioe);
			}
		} catch (Exception e) {
			// Any non-IO failure is wrapped as a plain RuntimeException, with its cause logged
			// first when present.
			MisaTorLogger.error(TAG, method + " KO: " + e);
			Throwable cause = e.getCause();
			if (e.getCause() != null) {
				MisaTorLogger.error(TAG, method + " KO: case: " + cause);
			}
			throw new RuntimeException(method + " KO: " + e, e);
		} finally {
			// In non-gzip mode only os is set and bos and fis stay null; in gzip mode all three
			// are set and are handed over outermost first.
			g_2.a(os);
			g_2.a(bos);
			g_2.a(fis);
		}
	}
	
	
	   /**
     * Save Level state to JSON file.
     * 
     * @param boardToUse
     * @param levelFileToWrite
     * @param isGzipped
     */
  
    public static void writeLevel(Board boardToUse, File levelFileToWrite, boolean isGzipped) {
		// Serializes with one space of indentation per nesting level. A ChainedRuntimeException
		// from writeToFile is rethrown as is, so the general catch does not rewrap it.
		try {
			JSONObject json = levelToJson(boardToUse);
			String content = json.toString(1);
			writeToFile(content, levelFileToWrite, isGzipped);
		} catch (ChainedRuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("writeLevelToJSON(...) KO: " + e, e);
		}
	}

    /**
     * Writes the bare metadata object, the shape readLevelMetadata expects, not the wrapped form
     * that levelToJson builds.
     */
    public static void writeLevelMetadata(LevelMetadata metadata, File levelFileToWrite, boolean isGzipped) {
		try {
			JSONObject json = metadataToJson(metadata);
			String content = json.toString(1);
			writeToFile(content, levelFileToWrite, isGzipped);
		} catch (ChainedRuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("writeLevelMetadataToJSON(...) KO: " + e, e);
		}
	}
   
    /**
     * Builds {"levelMetadata": {...}, "tiles": [[...], ...]}. JSONException is rethrown through
     * sneakyThrow so callers need not declare it.
     */
    public static JSONObject levelToJson(Board boardToUse) {
		try {
			JSONObject json = new JSONObject();
			json.put("levelMetadata", metadataToJson(boardToUse.metadata));
			json.put("tiles", tilesToJson(boardToUse.grid));
			return json;
		} catch (JSONException e) {
			// Propagates the checked exception unchanged without declaring it
			throw sneakyThrow(e);
		}
    }

   
	private static JSONObject metadataToJson(LevelMetadata metadataToUse) throws JSONException {
		JSONObject json = new JSONObject();
		// Enums are stored by toString. The readers parse difficulty with LevelTier.valueOf and
		// size with BoardSize.parse, so these string forms must stay compatible.
		json.put("difficulty", metadataToUse.difficulty.toString());
		json.put("size", metadataToUse.size.toString());
		json.put("name", metadataToUse.name);
		json.put("isValidated", metadataToUse.validated);
		json.put("isWinnable", metadataToUse.winnable);
		return json;
	}

	/**
	 * Each inner list becomes one nested array, in order, so tilesFromJson rebuilds the same grid.
	 * Rows of different lengths are kept as they are.
	 */
	private static JSONArray tilesToJson(List<List<Tile>> matrice) throws JSONException {
		JSONArray json = new JSONArray();
		for (List<Tile> row : matrice) {
			JSONArray jsonRow = new JSONArray();
			for (Tile hex : row) {
				jsonRow.put(tileToJson(hex));
			}
			json.put(jsonRow);
		}
		return json;
	}
	
	/**
	 * Every tile gets "id" and a two-element "orientation" array [startSide, endSide].
	 * String.valueOf turns a null side into the text "null", which tileFromJson maps back to null
	 * for the start side. Optional keys are added by runtime type, and one tile can match several
	 * of them.
	 */
	private static JSONObject tileToJson(Tile tileSpec) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", tileSpec.getType().toString());
		JSONArray paumeOrientation = new JSONArray(Arrays.asList(String.valueOf(tileSpec.getStartSide()), String.valueOf(tileSpec.getEndSide())));
		json.put("orientation", paumeOrientation);
		if (tileSpec instanceof IconView) {
			json.put("stored", ((IconView)tileSpec).isLinkedMode());
		} 
		if (tileSpec instanceof GeneratorTile) {
			json.put("generatorColor", ((GeneratorTile)tileSpec).getColor());
		}
		if (tileSpec instanceof ProcessorInfectionState) {
			// Each map entry becomes its own single-key object; for example, two entries yield
			// [{dir1: type1}, {dir2: type2}]. Their order follows the map's key iteration.
			JSONArray json2 = new JSONArray();
			Map<Direction, TileType> outputs = ((ProcessorInfectionState)tileSpec).getTargetStates();
			Set<Direction> keys = outputs.keySet();
			for (Direction dir : keys) {
				JSONObject json3 = new JSONObject();
				json3.put(dir.toString(), outputs.get(dir));
				json2.put(json3);
			}
			json.put("processorColors", json2);
		}
		return json;
	}
	

	/**
	 * Utility method: basically reads the stream content and produces a String with it.
	 */
	private static String readText(final InputStream streamToUse, final boolean isGzipped) {
		
		InputStream is = null;
		InputStream gzis = null;
		BufferedInputStream bufferedInputStream = null;
		String result;
		final String method = "readFromFile(stream, isGzipped="+isGzipped+")";
		
		try {
			// The gzip path places an 8192-byte buffer under the decompressor; the plain path
			// reads the caller's stream directly.
			if (isGzipped) {
				bufferedInputStream = new BufferedInputStream(streamToUse, 8192);
				gzis = new GZIPInputStream(bufferedInputStream);
				is = gzis;
			} else {
				is = streamToUse;
			}		
			result = readAll(is);
			if (MisaTorLogger.isInfoEnabled()) {
				MisaTorLogger.infoWithTag(TAG, method + " OK");
			}
			return result;
		} catch (Exception e) {
			MisaTorLogger.error(TAG, method + " KO: " + e);
			Throwable cause = e.getCause();
			if (e.getCause() != null) {
				MisaTorLogger.error(TAG, method + " KO: case: " + cause);
			}
			throw new RuntimeException(method + " KO: " + e, e);
		} finally {
			g_2.a(gzis);
			g_2.a(bufferedInputStream);
			g_2.a(streamToUse);
		}
	}

	/**
	 * Expects a top-level object with "levelMetadata" and "tiles". Any other top-level value fails
	 * the cast and is wrapped as a RuntimeException. collectSources runs only after both metadata
	 * and grid are set, so it sees a fully parsed board.
	 */
	public static Board readLevel(InputStream streamToUse, final boolean isGzipped) {


		Board resultLevelState = null;
		
		try {
			String pTxt = readText(streamToUse, isGzipped);
			// Parsing JSON
			JSONTokener tokener = new JSONTokener(pTxt);
			Object jsonValue = tokener.nextValue();
			JSONObject json = (JSONObject) jsonValue;
			resultLevelState = new Board();
			resultLevelState.metadata = metadataFromJson(json.getJSONObject("levelMetadata"));
			resultLevelState.grid = tilesFromJson(json.getJSONArray("tiles"));
			resultLevelState.collectSources();
			return resultLevelState;
		} catch (ChainedRuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("readLevelFromJSON(...) KO: " + e, e);
		}
	}
	
	/**
	 * Parses the bare metadata object that writeLevelMetadata writes. Given a full level file
	 * instead, the lookup of "difficulty" on the top level fails.
	 */
	public static LevelMetadata readLevelMetadata(InputStream streamToUse, final boolean isGzipped) {


		LevelMetadata resultMetadata = null;

		try {
			String pTxt = readText(streamToUse, isGzipped);
			// Parsing JSON
			JSONTokener tokener = new JSONTokener(pTxt);
			Object jsonValue = tokener.nextValue();
			JSONObject json = (JSONObject) jsonValue;

			resultMetadata = metadataFromJson(json);

			return resultMetadata;
		} catch (ChainedRuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("readLevelMetadataFromJSON(...) KO: " + e, e);
		}
	}

	/**
	 * difficulty and size are required, because getString throws if either is missing, and an
	 * unknown tier name makes valueOf throw. The two flags and the name use opt lookups, so a
	 * missing key falls back to a default instead of failing.
	 */
	private static LevelMetadata metadataFromJson(JSONObject stateJson) throws JSONException, java.text.ParseException {
		
		LevelMetadata state = new LevelMetadata();
		state.difficulty = LevelTier.valueOf(stateJson.getString("difficulty"));
		state.size = BoardSize.parse(stateJson.getString("size"));
		state.validated = stateJson.optBoolean("isValidated");
		state.winnable = stateJson.optBoolean("isWinnable");
		state.name = stateJson.optString("name");
		
		return state;
	}

	/**
	 * Rebuilds rows in index order. Each row's length comes from its own array, so the grid's
	 * shape mirrors the file.
	 */
	private static List<List<Tile>> tilesFromJson(JSONArray json) throws JSONException {
		
	
		List<List<Tile>> tiles = new ArrayList<List<Tile>>();
		int rowsNb = json.length();
		for (int rowIndex=0; rowIndex<rowsNb; rowIndex++) {
			List<Tile> rowHexagons = new ArrayList<Tile>();
			JSONArray rowJson = json.getJSONArray(rowIndex);
			int colsNb = rowJson.length();
			for (int colIndex=0; colIndex<colsNb; colIndex++) {
				JSONObject hexJson = rowJson.getJSONObject(colIndex);
				Tile hex = tileFromJson(hexJson);
				rowHexagons.add(hex);
			}
			tiles.add(rowHexagons);
		}
		return tiles;
	}

	/**
	 * The id is a TileSprite name whose toTile result is passed to ComponentRegistry.createView.
	 * Orientation index 0 may be the text "null", which becomes a null start side. Index 1 must be
	 * a Direction name. The optional parts follow the runtime type of the created view: "stored"
	 * defaults to false, while "generatorColor" and "processorColors" are required for their
	 * types.
	 */
	private static Tile tileFromJson(JSONObject json) throws JSONException {

		TileSprite tile = TileSprite.valueOf(json.getString("id"));
		Tile result = ComponentRegistry.createView(tile.toTile());
		JSONArray paumeOrientation = json.getJSONArray("orientation");
		String string = paumeOrientation.getString(0);
		if (string != null && !"null".equals(string)) {

			Direction startSide = Direction.valueOf(string);
			result.setStartSide(startSide);
		} else {
			result.setStartSide(null);
		}
		Direction endSide = Direction.valueOf(paumeOrientation.getString(1));
		result.setEndSide(endSide);
		if (result instanceof IconView) {
			((IconView)result).setLinkedMode(json.optBoolean("stored"));
		}
		if (result instanceof GeneratorTile) {
			((GeneratorTile)result).setType(TileType.valueOf(json.getString("generatorColor")));
		}
		if (result instanceof ProcessorInfectionState) {
			Map<Direction, TileType> states = new HashMap<Direction, TileType>();
			
			JSONArray json2 = json.getJSONArray("processorColors");
			int outputsNb = json2.length();
			for (int i = 0; i < outputsNb; i++) {
				JSONObject json3 = json2.getJSONObject(i);
				// Each entry object holds exactly one key, written by tileToJson, so
				// names().getString(0) yields the direction and its value is the TileType name.
				// For example, {dir: type} becomes one map entry.
				String key = json3.names().getString(0);
				String val = json3.getString(key);
				states.put(Direction.valueOf(key), TileType.valueOf(val));
			}
			((ProcessorInfectionState)result).applyStates(states);
		}
		return result;
	}

	/**
	 * Decodes with the default charset, appending up to 4096 chars per read until read returns -1.
	 * An empty stream yields an empty string.
	 */
	private static String readAll(final InputStream pInput) throws IOException {  

	    StringWriter sw = new StringWriter();  
	    InputStreamReader inputStreamReader = new InputStreamReader(pInput, Charset.defaultCharset());
	    char[] buffer = new char[4096];  
	    int amountRead = 0;
	    
	    do {
	    	amountRead = inputStreamReader.read(buffer);
	    	if (-1 == amountRead) {
	    		break;
	    	}
	    	sw.write(buffer, 0, amountRead);
	    } while (true);

		return sw.toString();
	}

	/**
	 * The cast to T is erased at runtime, so the original checked exception is thrown unchanged.
	 * The RuntimeException return type only lets callers write "throw sneakyThrow(e)"; the method
	 * never returns normally.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

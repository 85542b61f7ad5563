/*
 * Finds the synsets tagged in the gloss of a WordNet synset by reading the gloss-tag standoff
 * files under a directory taken from the wordnet.dir system property. getGlossSynsets first asks
 * GlossTagCache. On a miss it looks up the synset's file path in index.byid.tab, scans the
 * matching wnword and wncoll XML files for struct blocks, and turns each block's sense key into a
 * synset through the index.sense map and the JWNL Dictionary. The paths and the sense-key map are
 * static. getInstance must run first, because the constructor is what sets the paths.
 */
package com.mirarel;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.didion.jwnl.data.POS;
import net.didion.jwnl.data.Synset;
import net.didion.jwnl.dictionary.Dictionary;

public class GlossTag {

    private static String pathWn;
    private static String pathDict;
    private static String pathGlossStandoff;
    /**
     * Maps each sense key string to its offset string, both read from index.sense. It stays null
     * until the first getOffsetByWNSK call fills it.
     */
    private static HashMap senseKeyToOffsetMapping;
    private static GlossTag instance = null;

    /**
     * The subpaths are joined with no separator, so the path needs a trailing slash; for example,
     * /wn/ gives /wn/dict/ and /wn/glosstag/standoff/.
     */
    private GlossTag(String path) {
        pathWn = path;
        pathDict = pathWn + "dict/";
        pathGlossStandoff = pathWn + "glosstag/standoff/";
    }

    /**
     * Returns the shared GlossTag instance.
     * @param is properties stream read when the wordnet.dir system property is not set
     * @return the shared instance
     */
    public static GlossTag getInstance(InputStream is) throws Exception  {
        // Only the first call resolves the path; later calls return the same instance and ignore
        // the stream.
        if ( instance == null ) {
            String path = System.getProperty("wordnet.dir");
            if (path == null || path.equals("")) {
                if (is != null) {
                    // Loading the stream into the system properties lets System.getProperty see
                    // its wordnet.dir key; the stream is closed right after.
                    System.getProperties().load(is);
                    is.close();
                    path = System.getProperty("wordnet.dir");
                    if (path == null || path.equals("")) {
                        throw new Exception("No WordNet gloss path defined.");
                    }
                } else {
                    throw new Exception("No WordNet gloss path defined.");
                }
            }
            instance = new GlossTag(path);
        }
        return instance;
    }

    /**
     * Returns the synsets tagged in the gloss of the given synset.
     * @param synset POS and synset offset for which you want to retrieve gloss synsets
     * @return gloss synsets
     */
    public List<Synset> getGlossSynsets(Synset synset) throws GlossTagNotFoundException {
        List<Synset> lista = new ArrayList();
        List<Synset> cache_lista = GlossTagCache.getCache(synset);
        // A miss returns null, which fails the instanceof test; a hit is the ArrayList stored
        // below, so it is returned without touching any file.
        if (cache_lista instanceof ArrayList) {
            return cache_lista;
        } else {
            // Builds the id used by the index and the XML: the POS key followed by the offset
            // zero-padded to eight digits, so key n and offset 1740 give n00001740.
            String synsetId = synset.getPOS().getKey() + String.format("%08d", synset.getOffset());
            String extPath = getExtendedPath(synsetId);
            // if extPath is null throw exception
            if (extPath == null) {
                throw new GlossTagNotFoundException();
            }
            // Both reads use the same base path from the index and add -wnword.xml or -wncoll.xml;
            // a missing file is logged and adds nothing.
            List<Synset> lista1 = getSynsetsFromXmlFile(pathGlossStandoff + extPath, "wnword", synsetId);
            List<Synset> lista2 = getSynsetsFromXmlFile(pathGlossStandoff + extPath, "wncoll", synsetId);
            // union two lista
            lista.addAll(lista1);
            lista.addAll(lista2);
            // An empty list is cached too, so a synset with no tags skips the file reads next
            // time.
            GlossTagCache.addToCache(synset, lista);
            return lista;
        }
    }

    /**
     * Scans the index from its first line on every call and takes the first line that starts with
     * the id. substring(10) drops the nine-character id and one separator character. Returns null
     * when no line matches, the file is missing or a read fails.
     */
    private String getExtendedPath(String synsetId) {
        FileReader fileReader = null;
        String extPath = null;
        try {
            fileReader = new FileReader(pathGlossStandoff + "index.byid.tab");
            BufferedReader br = new BufferedReader(fileReader);
            String line = "";
            try {
                do {
                    line = br.readLine();
                } while (line != null && !line.startsWith(synsetId));
                if (line != null) {
                    extPath = line.substring(10);
                }
            } catch (IOException ex) {
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(GlossTag.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(GlossTag.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return extPath;
    }

    /**
     * Returns null when the key is not in the map or its value is not a number; new Long on a null
     * string throws, and the catch swallows it.
     */
    private Long getOffsetByWNSK(String wnsk) {
        if (senseKeyToOffsetMapping == null) {
            loadSenseKeyToOffsetMappingCache();
        }
        Long offset = null;
        try {
            String offsetS = (String) senseKeyToOffsetMapping.get(wnsk);
            offset = new Long(offsetS);
        } catch(Exception e) {
        }
        return offset;
    }

    private void loadSenseKeyToOffsetMappingCache() {

        // The map is assigned before reading, so a missing file leaves it empty and later calls do
        // not try to load it again.
        if ( senseKeyToOffsetMapping == null ) {
            senseKeyToOffsetMapping = new HashMap();

            FileReader fileReader = null;
            try {
                fileReader = new FileReader(pathDict + "index.sense");
                BufferedReader br = new BufferedReader(fileReader);
                String line = "";
                try {
                    // reading stops with a NullPointerException at end of file
                    while (true) {
                        // At end of file readLine returns null and trim throws
                        // NullPointerException, which the outer catch uses to end the loop.
                        line = br.readLine();
                        line = line.trim();
                        // Each line is split on single spaces; the first field becomes the key and
                        // the second the offset.
                        String[] elems = line.split(" ");
                        senseKeyToOffsetMapping.put(elems[0], elems[1]);
                    }
                } catch (NullPointerException ex) {
                } catch (IOException ex) {
                }
            } catch (FileNotFoundException ex) {
                Logger.getLogger(GlossTag.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    if (fileReader != null) {
                        fileReader.close();
                    }
                } catch (IOException ex) {
                }
            }
        }
    }

    private List<Synset> getSynsetsFromXmlFile(String extFullPath, String xmlFileType, String synsetId) {
        List<Synset> lista = new ArrayList();
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(extFullPath + "-" + xmlFileType + ".xml");
            BufferedReader br = new BufferedReader(fileReader);
            String line = "";
            boolean addToXmlBuffer = false;
            String xmlBuffer = "";
            try {
                // reading stops with a NullPointerException at end of file
                while (true) {
                    line = br.readLine();
                    line = line.trim();
                    // The id is matched as a prefix inside the attribute, so a struct whose id
                    // continues past the synset id also starts a block.
                    if ((line.startsWith("<struct")) && (line.contains("id=\"" + synsetId))) {
                        xmlBuffer = line + "\n";
                        addToXmlBuffer = true;
                    }
                    if (addToXmlBuffer) {
                        xmlBuffer = xmlBuffer + line + "\n";
                        // A closing tag ends the block; each block yields at most one synset, the
                        // one for the first wnsk found in it. Duplicates are kept.
                        if (line.startsWith("</struct>")) {
                            addToXmlBuffer = false;
                            String wnsk = getWNSK(xmlBuffer);
                            if (wnsk instanceof String) {
                                try {
                                    Long offset = getOffsetByWNSK(wnsk);
                                    if (offset instanceof Long) {
                                        POS pos = getPOSBySenseKey(wnsk);
                                        if (pos instanceof POS) {
                                            Synset syns = Dictionary.getInstance().getSynsetAt(pos, offset);
                                            lista.add(syns);
                                        }
                                    }
                                } catch (Exception ex) {
                                    // A lookup failure in the dictionary is logged and only that
                                    // struct is skipped; scanning goes on.
                                    Logger.getLogger(GlossTag.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }
                        }
                    }
                }
            } catch (NullPointerException ex) {
            } catch (IOException ex) {
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(GlossTag.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(GlossTag.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return lista;
    }

    /**
     * Returns the text between the first name="wnsk" value=" and the next quote, so
     * value="dog%1:05:00::" gives dog%1:05:00::. Returns null when the marker is absent.
     */
    private String getWNSK(String xmlStruct) {
        String wnsk = null;
        try {
            String locate = "name=\"wnsk\" value=\"";
            if (xmlStruct.contains(locate)) {
                int startPos = xmlStruct.indexOf(locate) + locate.length();
                int stopPos = xmlStruct.indexOf("\"", startPos);
                wnsk = xmlStruct.substring(startPos, stopPos);
            }
        } catch (Exception e) {
        }
        return wnsk;
    }

    private POS getPOSBySenseKey(String senseKey) {
        POS pos = null;
        // The type digit sits after the percent sign and before the first colon: dog%1:05:00::
        // splits into 1:05:00:: and then 1, which gives NOUN.
        String[] part1 = senseKey.split("%");
        String[] part2 = part1[1].split(":");

        int key = Integer.parseInt(part2[0]);
        // Types 1 to 5 map to a POS; 5, an adjective satellite, lives in data.adj. Any other
        // number yields null, and the struct is dropped.
        switch (key) {
            case 1:
                pos = POS.NOUN;
                break;
            case 2:
                pos = POS.VERB;
                break;
            case 3:
            case 5:
                pos = POS.ADJECTIVE;
                break;
            case 4:
                pos = POS.ADVERB;
                break;
        }
        return pos;
    }
}

package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.io.names.MappedNameLookup;
import com.brinera.ehtml.io.names.NameLookup;
import com.brinera.ehtml.io.names.TrivialNameLookup;
import com.brinera.sqr.driver.generic.AttachedFiles;

import java.util.HashMap;
import java.util.Map;

/**
 * Processes V2 IMAGE packets.
 */
final class ImageV2PacketHandler extends PacketHandler implements ImageOffset {
  /**
   * Initial capacity of the image path buffer.
   */
  private static final int BUFFER_SIZE = 15;

  /**
   * The packet code.
   */
  private static final String CODE = "0225";

  /**
   * The path of a sub-image starts this many bytes after the beginning of the sub-image.
   */
  private static final int SUB_IMAGE_LENGTH = 13;

  /**
   * Mappings from image encodings to file extensions.
   */
  private static final String[] EXTENSION_MAPPINGS = {
    "0100",  ".eps",  //  EPS
    "0101",  ".hgl",  //  HPGL
    "0102",  ".bmp",  //  BMP
    "0103",  ".tiff", //  TIFF
    "0106",  ".gif",  //  GIF
    "0107",  ".jpg",  //  JPG
    "0108",  ".png",  //  PNG
    "0109",  ".jp2",  //  JPEG 2000
  };

  /**
   * Additional handler initialization function.
   */
  private final Initter initter;

  /**
   * The attached file collection.
   */
  private final AttachedFiles files;

  /**
   * Encoding type code of the image.
   */
  private String type = null;

  /**
   * Path to the image file.
   */
  private final StringBuffer image;

  /**
   * Extension map.
   */
  private Map extensionMap = null;

  /**
   * The filemap name lookup object.
   */
  private NameLookup nameLookup = null;

  /**
   * Constructs an ImageV2PacketHandler object.
   *
   * @param  init  handler initialization function
   */
  ImageV2PacketHandler(final Initter init) {
    super(CODE);

    initter = init;
    files = initter.getAttachedFiles();
    // One buffer is reused for every packet this handler sees.
    image = new StringBuffer(BUFFER_SIZE);
    setNameLookup(initter.getReport().getObjectBuffer("filemap").getValue());
  }

  public void process() {
    int y = 0;
    int substituteImages = 0;
    int width = 0;
    int height = 0;

    y = hexInt(Y, EIGHT_BYTES);
    type = string(TYPE, FOUR_BYTES, 'A');
    // Cleared first because the buffer still holds the previous packet's path.
    image.setLength(0);
    image.append(string(NAME, hexInt(LENGTH, FOUR_BYTES), charAt(ENCODING)));
    // Must run before fixName, because substituteOffset depends on the raw path length and fixName
    // lengthens the buffer.
    substituteImages = hexInt(substituteOffset(), 4);
    // Substitution comes before fixName so the extension follows the substitute's type.
    substituteImage(substituteImages);
    fixName();
    width = hexInt(WIDTH, EIGHT_BYTES);
    height = hexInt(HEIGHT, EIGHT_BYTES);
    // x is 8 bytes at 12, height 8 bytes at 24 and width 8 bytes at 32.
    image(hexInt(X, EIGHT_BYTES), y, height, width, nameLookup.translate(image.toString()));
  }

  /**
   * Checks the alternative image list, if any, for a substitute image.
   *
   * @param  substituteImages  number of alternative images, if any
   */
  private void substituteImage(final int substituteImages) {
    if (0 < substituteImages) {
      //  there are alternative images in the packet...

      int index = substituteOffset() + ENTRY_TYPE;

      for (int i = substituteImages; 0 < i; i--) {
        // The first type-3 record replaces both the type and the path.
        if (3 == hexInt(index, 4)) {
          type = string(index + 4, 4, 'A');
          image.setLength(0);
          image.append(string(index + SUB_IMAGE_LENGTH, hexInt(index + 8, 4), charAt(index + ENTRY_ENCODING)));
          break;
        }

        // Skips the 13 header bytes plus the path, so a 10-char path moves index on by 23.
        index += SUB_IMAGE_LENGTH + hexInt(index + 8, 4);
      }  //  end for each potential substitute image
    }  //  end if there are alternative images in the packet
  }

  /**
   * Dresses-up types 01xx image names.
   */
  private void fixName() {
    // Only 01xx types are renamed. With base "rpt", path "logo" and type "0108", the result is
    // "rpt_I_logo.png".
    if (type.startsWith("01")) {
      // Built once, on the first 01xx image.
      if (null == extensionMap) {
        loadMap();
      }

      image.append(getExtension());
      // "_I_" goes in before the base name, because each is inserted at 0.
      image.insert(0, "_I_");
      image.insert(0, initter.getVariable("reportBaseName"));
    }
  }

  /**
   * Loads the extension map.
   */
  private void loadMap() {
    extensionMap = new HashMap(EXTENSION_MAPPINGS.length);

    // Even slots hold type codes and the following odd slots their extensions, so the array length
    // must stay even.
    for (int i = 0; i < EXTENSION_MAPPINGS.length; i += 2) {
      extensionMap.put(EXTENSION_MAPPINGS[i], EXTENSION_MAPPINGS[i + 1]);
    }
  }

  /**
   * Calculates the substitute image offset.
   *
   * @return  the substitute image offset
   */
  private int substituteOffset() {
    // With an empty path the count is at 44; otherwise it is at 45 plus the path length (12 chars
    // gives 57).
    int offset = NAME;

    if (0 == image.length()) {
      offset--;
    } else {
      offset += image.length();
    }

    return offset;
  }

  /**
   * Generates image-related variables.
   *
   * @param  x       <em>x</em>-coordinate of the image
   * @param  y       <em>y</em>-coordinate of the image
   * @param  height  height of the image
   * @param  width   width of the image
   * @param  source  image file location
   */
  private void image(final int x, final int y, final int height,
      final int width, final String source) {
    initter.setVariable("x", x + "");
    initter.setVariable("y", y + "");
    initter.setVariable("height", height + "");
    initter.setVariable("width", width + "");
    initter.setVariable("image", source);

    if (!image.toString().equals(source)) {
      initter.setVariable("name", image.toString());
    }

    initter.openTag("image", null);
    // The flag is true exactly when fixName renamed the image.
    files.addImage(source, type.startsWith("01"));
  }

  /**
   * Initializes the filemap name lookup object.
   *
   * @param  fileMap  the filemap buffer value
   */
  private void setNameLookup(final Object fileMap) {
    // Any value other than a Map, including null, falls back to the trivial lookup.
    nameLookup = (fileMap instanceof Map) ? new MappedNameLookup((Map)
        fileMap) : new TrivialNameLookup();
  }

  /**
   * Maps image type to extension.
   *
   * @return  the extension of the image's file type
   */
  private String getExtension() {
    // Used for 01xx types missing from EXTENSION_MAPPINGS.
    String extension = ".xxx";

    if (extensionMap.containsKey(type)) {
      extension = (String)extensionMap.get(type);
    }

    return extension;
  }
}

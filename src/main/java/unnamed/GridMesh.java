/*
 * Builds an M3G Mesh of a flat square grid in the y=0 plane, one unit per quad and centred on the
 * origin, with the whole texture mapped onto each quad. The constructor rounds size down to an
 * even number. stripPositions, buildTexCoords, stripIndices and stripLengths then lay out the same
 * quads in the same order, four vertices each, so vertices 4k to 4k+3 belong to quad k. Changing
 * one layout needs the others changed to match. readRecord is a separate static helper that
 * returns one record from an RMS record store.
 */
package unnamed;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**Quad-grid mesh class.
 */
public class GridMesh {

	private Mesh                   mesh;



	/**Returns positions of the quads, four vertices each.
	 * 
	 * @param lat
	 *            The number of quads along each side of the grid.
	 * @param strips
	 *            The total number of quads, each one its own strip.
	 */
	private static short[] stripPositions(int lat, int strips) 
	{
		
		// Quads go row by row. For lat 2 the rows are j=0 and j=1 and the columns i=-1 and i=0, so
		// x and z both span -1 to 1. Corners are listed as (i,j), (i+1,j), (i+1,j-1), (i,j-1).
		short[] data = new short[strips * (4*3)];
		int d = 0;
		for (int j=-lat/2+1;j<=lat/2;j++)
			for (int i=-lat/2;i<=lat/2-1;i++) 
			{	
				data[d+0] = (short)i;
				data[d+1] = 0;
				data[d+2] = (short)j;
				
				data[d+3] = (short)(i+1);
				data[d+4] = 0;
				data[d+5] = (short)j;

				data[d+6] = (short)(i+1);
				data[d+7] = 0;
				data[d+8] = (short)(j-1);
				
				data[d+9] = (short)i;
				data[d+10] = 0;
				data[d+11] = (short)(j-1);
				
				d+=12;
			}
		return data;
	}

	private static short[] buildTexCoords(int square) {
		
		short[] data = new short[square * 8];
		for (int i=0;i<square*8;i+=8)
		{
			// The texture corners (0,1), (1,1), (1,0), (0,0) follow the order of the position
			// corners, so each quad shows the whole image.
			data[i+0] = 0;
			data[i+1] = 1;
			data[i+2] = 1;
			data[i+3] = 1;
			data[i+4] = 1;
			data[i+5] = 0;
			data[i+6] = 0;
			data[i+7] = 0;
		}
		return data;

	}

	private static int[] stripIndices(int strips) {
		int a = 1;
		int b = 2;
		int c = 0;
		int d = 3;
		int[] indices = new int[strips * 4];
		for (int i=0;i<strips * 4;i+=4)
		{
			// The order 1,2,0,3 gives the strip triangles (1,2,0) and (2,0,3), which share the
			// diagonal from corner 0 to corner 2 and together cover the quad.
			indices[i+0] = a;
			a += 4;
			indices[i+1] = b;
			b += 4;
			indices[i+2] = c;
			c += 4;
			indices[i+3] = d;
			d += 4;
		}

		return indices;
	}

	private static int[] stripLengths(int strips) {
		int[] lengths = new int[strips];
		for (int i=0;i<strips;++i) lengths[i] = 4;
		return lengths;
	}

	/**Creates a square grid mesh of the given size with the given image as texture. If the image is null, no texture will be used.
	 */
	public GridMesh(Image2D img, int size) 
	{

		// Halving and then doubling rounds an odd size down, e.g. 5 becomes 4. With an odd lat,
		// the loops in stripPositions emit only (lat-1)² quads, which would not match square.
		int lat = size;
		lat /= 2;
		lat <<= 1;
		if (lat != size) System.out.println("Size set to multiple of 2: "+lat);

		int square = lat*lat;

		// position array and VertexArray
		short[] gridVertices = stripPositions(lat, square); // length = 12*(#quads)
		// Three components per vertex, each stored in 2 bytes.
		VertexArray pos = new VertexArray(gridVertices.length/3, 3, 2);
		pos.set(0, gridVertices.length/3, gridVertices);

		// texture array and VertexArray
		short[] texCoords = buildTexCoords(square);// length = 8*(#quads)
		VertexArray tex = new VertexArray(texCoords.length/2, 2, 2);
		tex.set(0, texCoords.length/2, texCoords);
		

		// VertexBuffer
		VertexBuffer meshVertexBuffer = new VertexBuffer();
		// Scale 1 and a null bias keep the integer grid coordinates unchanged.
		meshVertexBuffer.setPositions(pos, 1, null);
		meshVertexBuffer.setTexCoords(0, tex, 1, null);
		// Create triangle strip
		// Create Indices and lengths
		TriangleStripArray stripArray = new TriangleStripArray(stripIndices(square), stripLengths(square));

		/* Declare local variables */
		Appearance appearance;

		appearance = new Appearance();
		if (img!=null) {
			Texture2D tex2d = new Texture2D(img);
			// Nearest filtering avoids blending between texels, and clamping avoids repeating the
			// image beyond the 0..1 coordinates.
			tex2d.setFiltering(Texture2D.FILTER_NEAREST, Texture2D.FILTER_NEAREST);
			tex2d.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
			appearance.setTexture(0, tex2d);
		}
		

		// turn on perspective correction
		PolygonMode pmode = new PolygonMode();
		pmode.setPerspectiveCorrectionEnable(true);
		appearance.setPolygonMode(pmode);

		// Prepare Mesh
		mesh = new Mesh(meshVertexBuffer, stripArray, appearance);

	}

	public final Mesh getMesh()
	{
		return mesh;
	}

	public GridMesh() {

		super();
	}

	/**
	 * Opens the store with create set to true, so a missing store is created empty. Returns the
	 * first record the enumeration yields, or null when the store is empty or a
	 * RecordStoreException occurs. With no filter or comparator, RMS does not define the
	 * enumeration order, so when the store holds several records, any of them may be returned.
	 */
	public static byte[] readRecord(String recordStoreName) {
        byte[] result = null;
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore(recordStoreName, true);
            if (recordStore.getNumRecords() > 0) {
               
                RecordEnumeration enu = recordStore.enumerateRecords(null,
                                                        null,
                                                        false);
                try {                    
                   if( enu.hasNextElement()){
                	    result =   enu.nextRecord();
                    }
                }
                finally {
                    enu.destroy();
                }
            }
            return result;
        } catch (RecordStoreException ex) {
        }
        finally {
            try {
                if (recordStore != null)
                    recordStore.closeRecordStore();
            } catch (RecordStoreException ex1) {
            }
        }
        return null;
    }

}

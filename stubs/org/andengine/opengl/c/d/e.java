// Stand-in for AndEngine's TiledTextureRegion: a region cut into columns x rows tiles; its width and height are one tile's.
package org.andengine.opengl.c.d;

public class e extends a {
    private final d[] tiles;
    private final int columns;
    private final int rows;

    public e(org.andengine.opengl.c.a_2 pTexture, float pTextureX, float pTextureY, float pWidth, float pHeight, int pColumns, int pRows, boolean pRotated) {
        // Tile size uses float division: a region 100 wide cut into 3 columns gives tiles 33.33
        // wide here, while AndEngine's create divides integers and gives 33.
        super(pTexture, pTextureX, pTextureY, pWidth / pColumns, pHeight / pRows, pRotated);
        this.columns = pColumns;
        this.rows = pRows;
        this.tiles = new d[pColumns * pRows];
        for (int row = 0; row < pRows; row++) {
            for (int column = 0; column < pColumns; column++) {
                this.tiles[row * pColumns + column] = new d(pTexture, pTextureX + column * this.width,
                        pTextureY + row * this.height, this.width, this.height, pRotated);
            }
        }
    }

    /** create(texture, x, y, width, height, columns, rows, rotated) */
    public static e a(org.andengine.opengl.c.a_2 pTexture, int pTextureX, int pTextureY, int pWidth, int pHeight, int pColumns, int pRows, boolean pRotated) {
        return new e(pTexture, pTextureX, pTextureY, pWidth, pHeight, pColumns, pRows, pRotated);
    }

    /** getTextureRegion(tileIndex) */
    public b a(int pTileIndex) {
        return this.tiles[pTileIndex];
    }

    /** getTileCount */
    public int l() {
        return this.tiles.length;
    }

    /** deepCopy */
    public e m() {
        return new e(this.texture, this.textureX, this.textureY, this.width * this.columns, this.height * this.rows,
                this.columns, this.rows, this.rotated);
    }

    /** tile width */
    public float n() {
        return this.width;
    }

    /** tile height */
    public float o() {
        return this.height;
    }
}

// Stand-in of the game for create_bulk_logistics: not the real Ponder class.
package net.createmod.catnip.outliner;

public abstract class Outline {
    protected final OutlineParams params = new OutlineParams();
    public OutlineParams getParams() { return params; }
    public static class OutlineParams {
        public int color = 0xFFFFFF;
        public boolean lineNormals = true;
        public float lineWidth = 1 / 32f;
        public OutlineParams colored(int color) {
            this.color = color;
            return this;
        }
        public OutlineParams disableLineNormals() {
            lineNormals = false;
            return this;
        }
        public OutlineParams lineWidth(float width) {
            lineWidth = width;
            return this;
        }
    }
}

/*
 * A mutable holder for one component's values: id, horizontal and vertical sampling, quantization
 * index, the dcGrid and acGrid NodeGrid objects, its TileData array, and position, size and offset
 * values. Each setter stores its argument unchanged and each getter returns it, with no range
 * checks on sampling or quantIndex.
 */
package app.core.internal.imaging.formats.common.jpeg;

import app.geom.nodes.NodeGrid;

public class ComponentInfo {
    /**
     * offset is only written, through setOffset; no getter exposes it.
     */
    private long offset;
    private int hSampling;
    private int componentId;
    private NodeGrid acGrid;
    private int quantIndex;
    private TileData[] tiles;
    private int vSampling;
    private NodeGrid dcGrid;
    private long dataSize;
    private long position;

    public void setPosition(long position) {
        this.position = position;
    }

    public int getHSampling() {
        return hSampling;
    }

    public int getComponentId() {
        return componentId;
    }

    public void setHSampling(int hSampling) {
        this.hSampling = hSampling;
    }

    public int getQuantIndex() {
        return quantIndex;
    }

    public void setQuantIndex(int quantIndex) {
        this.quantIndex = quantIndex;
    }

    public int getVSampling() {
        return vSampling;
    }

    public void setVSampling(int vSampling) {
        this.vSampling = vSampling;
    }

    /**
     * Keeps the caller's TileData array, so getTiles returns that same array.
     */
    public void setTiles(TileData[] tiles) {
        this.tiles = tiles;
    }

    public TileData[] getTiles() {
        return tiles;
    }

    public void setDcGrid(NodeGrid dcGrid) {
        this.dcGrid = dcGrid;
    }

    public NodeGrid getDcGrid() {
        return dcGrid;
    }

    public void setAcGrid(NodeGrid acGrid) {
        this.acGrid = acGrid;
    }

    public NodeGrid getAcGrid() {
        return acGrid;
    }

    public void setComponentId(int componentId) {
        this.componentId = componentId;
    }

    public long getPosition() {
        return position;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public long getDataSize() {
        return dataSize;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * As a precinct, the component holds its code blocks in tiles, hSampling of them across and
     * vSampling down. Callers use these names.
     */
    public int getWidth() {
        return getHSampling();
    }

    public int getHeight() {
        return getVSampling();
    }

    public TileData[] getBlocks() {
        return getTiles();
    }
}

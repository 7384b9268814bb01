package unnamed;

/** Makes a map's figures, as its file describes them, for its graph; their clicks go to the handler. */
public class DiagramFigureFactory {

    private final DiagramGraph graph;
    private final LocationDiagramHandler handler;

    public DiagramFigureFactory(DiagramGraph graph, LocationDiagramHandler handler) {
        this.graph = graph;
        this.handler = handler;
    }

    /** The figure of an element of the file: its type, name, place and size. */
    public DiagramFigure create(String type, String name, int x, int y, int width, int height) {
        return new DiagramFigure(type, name, x, y, width, height, graph, handler);
    }
}

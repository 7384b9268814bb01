/*
 * Creates DiagramFigure objects that share the factory's graph and click handler, so callers give
 * only type, name and bounds.
 */
package unnamed;

public class DiagramFigureFactory {

    private final DiagramGraph graph;
    private final LocationDiagramHandler handler;

    public DiagramFigureFactory(DiagramGraph graph, LocationDiagramHandler handler) {
        this.graph = graph;
        this.handler = handler;
    }

    public DiagramFigure create(String type, String name, int x, int y, int width, int height) {
        return new DiagramFigure(type, name, x, y, width, height, graph, handler);
    }
}

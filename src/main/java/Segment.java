/**
 * One polyline of a street at one detail level. Coordinates are 0..65535 kept in shorts, so
 * readers mask them with & 0xFFFF.
 */
public class Segment
{
    short streetIndex;
    byte level;
    short[] x;
    short[] y;
}

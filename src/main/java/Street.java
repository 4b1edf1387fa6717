/**
 * One street or object of the map, as /str.map lists it: its lower-cased name, its segments from
 * the /city<level>.map files and its line type (7 and 9 are objects).
 */
public class Street
{
    String name;
    Segment[] segments;
    byte TypeLine;
}

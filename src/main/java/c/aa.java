package c;

/**
 * How long a sink or source may block; this one never times out.
 */
public class aa {
}

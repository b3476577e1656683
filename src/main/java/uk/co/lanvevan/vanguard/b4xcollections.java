package uk.co.lanvevan.vanguard;

// Only held as a field type by the other modules; none of its members is called.
public class b4xcollections {
}

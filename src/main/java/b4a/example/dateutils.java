package b4a.example;

// Only held as a field type by the app's modules; none of its members is called.
public class dateutils {
}

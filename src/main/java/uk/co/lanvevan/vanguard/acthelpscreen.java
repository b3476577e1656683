package uk.co.lanvevan.vanguard;

// Only held as a field type by the other modules; nothing starts this screen.
public class acthelpscreen {
}

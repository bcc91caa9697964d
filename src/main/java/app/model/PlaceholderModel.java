package app.model;

public class PlaceholderModel {
}

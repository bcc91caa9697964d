package app.model;

public class EmptyModel {
}

package app.model;

public class BlankModel {
}

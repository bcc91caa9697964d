package com.smart.game.third;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.bytedance.applog.tracker.Tracker;
import com.tool.fast.smart.cleaner.R;

public class SecondScreenActivity extends Activity {

    public static void sayHelloOne(String[] args) {
        String plainText = "Hello";
        System.out.println(plainText);
    }

    public static void sayHelloTwo(String[] args) {
        String plainText = "Hello";
        System.out.println(plainText);
    }

    public static void sayHelloThree(String[] args) {
        String plainText = "Hello";
        System.out.println(plainText);
    }

    public static void sayHelloFour(String[] args) {
        String plainText = "Hello";
        System.out.println(plainText);
    }

    public static void sayHelloFive(String[] args) {
        String plainText = "Hello";
        System.out.println(plainText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Tracker.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}

/*
 * Entry screen with two buttons, each starting another activity on top of this one: LoginActivity
 * for existing users and SignUpActivity for new ones.
 */
package com.dralato.tomcheila.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.updated.SignUpActivity;
import com.dralato.tomcheila.util.BaseActivity;

/**
 * The launcher: lets the user choose between logging in and signing up.
 */
public class LoginCategoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_category);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so pressing Back from either form returns to
                // it.
                startActivity(new Intent(LoginCategoryActivity.this, LoginActivity.class));
            }
        });
        findViewById(R.id.btnSignup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginCategoryActivity.this, SignUpActivity.class));
            }
        });
    }
}

/*
 * Drives the login screen and the data fetches that follow it, with a presenter doing the work and
 * calling back into this fragment. A login attempt needs a session, which arrives with each
 * verification image through getVerifySession. After login, the "logintype" argument picks the
 * order of the next two fetches. With "课表" the course table is fetched, then "课表" is opened. With
 * "绩点" the scores are fetched first, then the course table, then "绩点计算器" is opened. One progress
 * dialog stays up across the whole chain, and each callback changes its message. Callbacks post
 * their UI work through a Handler created on the main thread.
 */
package com.raldevio.etips.View.Login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.raldevio.etips.Presenter.Login.LoginPresenter;
import com.raldevio.etips.Presenter.Login.LoginPresenterImpl;
import com.raldevio.etips.R;
import com.raldevio.etips.View.SingleFragmentActivity;

import org.greenrobot.eventbus.EventBus;

public class LoginFragment extends Fragment implements LoginView {

    private Button loginbutton;

    private FragmentActivity mactivity;
    private EditText editTextID;
    private EditText editTextPw;
    private EditText verify;
    private ImageView verifyImg;
    private LoginPresenter presenter;
    /**
     * Stays null until the first verification image arrives, and the login button refuses to start
     * a login while it is null.
     */
    private String session;
    private Context mcontext;
    /**
     * Read from the arguments, and every later callback compares it with "课表" or "绩点" to choose
     * its branch.
     */
    private String logintype;
    private Handler handler;
    /**
     * One dialog serves the whole login-and-fetch sequence. It is hidden between attempts rather
     * than dismissed, so showDialog can show it again.
     */
    ProgressDialog progressDialog;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mcontext = context;
        mactivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() must return a bundle here, since a null bundle would throw on the next
        // line.
        View view = inflater.inflate(R.layout.loginfragment, null);
        Bundle bundle = getArguments();
        logintype = bundle.getString("logintype");
        editTextID = (EditText) view.findViewById(R.id.ID);
        editTextPw = (EditText) view.findViewById(R.id.Pw);
        verify = (EditText) view.findViewById(R.id.verify);
        verifyImg = (ImageView) view.findViewById(R.id.verifyimg);
        loginbutton = (Button) view.findViewById(R.id.login);
        // onCreateView runs on the main thread, so this Handler posts to the main looper whatever
        // thread a presenter callback uses.
        handler = new Handler();
        progressDialog = new ProgressDialog(mcontext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在登录...");
        // The dialog cannot be cancelled until a fetch succeeds. getCourseSuccess or
        // getScoreSuccess then make it cancelable and attach a navigation listener.
        progressDialog.setCancelable(false);
        // The presenter must exist before loadVerifyImg, which calls through it.
        presenter = new LoginPresenterImpl(this);
        loadVerifyImg();
        verifyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadVerifyImg();
            }
        });
        loginbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (session != null) {
                    // The dialog is shown before the request starts, and loginFail or
                    // getCourseFail hides it again.
                    showDialog();
                    String id = editTextID.getText().toString();
                    String pw = editTextPw.getText().toString();
                    String s = verify.getText().toString();
                    Login(id, pw, s);
                } else {
                    Snackbar.make(v, "请刷新验证码后再试", Snackbar.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }

    /**
     * Passes the entered values straight to the presenter, which answers through loginSuccess or
     * loginFail.
     */
    @Override
    public void Login(String ID, String password, String verify) {
        presenter.Login(ID, password, verify);
    }

    @Override
    public void loginSuccess() {
        if (TextUtils.equals(logintype, "课表")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage("登陆成功，正在获取课表");
                    // The event goes to whatever EventBus subscribers are registered, and it is
                    // posted on the main thread together with the message change.
                    EventBus.getDefault().post(new LoginEvent("登录成功"));
                }
            });
            // The fetch is started directly, not through the handler, so it can begin before the
            // posted message update has run.
            getCourse();
        } else if (TextUtils.equals(logintype, "绩点")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage("登陆成功，正在获取成绩单");
                    EventBus.getDefault().post(new LoginEvent("登录成功"));
                }
            });
            presenter.getScore();
        }

    }

    @Override
    public void loginFail(String message) {
        Snackbar.make(editTextID, message, Snackbar.LENGTH_LONG).show();
        // A failed attempt asks for a fresh image. The old session stays in the field until
        // getVerifySession replaces it.
        loadVerifyImg();
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideDialog();
            }
        });

    }

    @Override
    public void loadVerifyImg() {
        presenter.getVerifyImg();
    }


    /**
     * The session is stored at once on the calling thread, while only the bitmap update is posted
     * to the main thread.
     */
    @Override
    public void getVerifySession(final Bitmap bitmap, String session) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                verifyImg.setImageBitmap(bitmap);
            }
        });

        this.session = session;
    }

    @Override
    public void showDialog() {
        progressDialog.show();
    }

    @Override
    public void hideDialog() {
        progressDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // hide() keeps the dialog's window, so it is dismissed with the view.
        progressDialog.dismiss();
    }

    @Override
    public void getCourse() {
        presenter.getCourse();
    }

    /**
     * In the "课表" flow the dialog stays up while the scores load. Cancelling it now opens "课表" at
     * once, and otherwise getScoreSuccess or getScoreFail opens it later.
     */
    @Override
    public void getCourseSuccess() {
        if (TextUtils.equals(logintype, "课表")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage("课表获取成功，正在努力获取成绩单...可直接返回课表");
                    progressDialog.setCancelable(true);
                    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            // The "title" extra names the page SingleFragmentActivity is opened
                            // with.
                            Intent intent = new Intent(mactivity, SingleFragmentActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "课表");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            mactivity.overridePendingTransition(R.anim.abc_fade_in, R.anim.design_fab_in);
                            // Finishing the activity removes the login screen, so Back from the
                            // new page does not return here.
                            mactivity.finish();
                            onDestroy();
                        }
                    });
                }
            });

        } else if (TextUtils.equals(logintype, "绩点")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage("课表获取成功..正在跳转");
                }
            });
            // The 2000 ms delay keeps the success message readable before navigating. As in
            // getScoreFail, a detached fragment makes startActivity throw IllegalStateException,
            // which is caught.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        hideDialog();
                        Intent intent = new Intent(mactivity, SingleFragmentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "绩点计算器");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        mactivity.overridePendingTransition(R.anim.abc_fade_in, R.anim.design_fab_in);
                        mactivity.finish();
                    } catch (IllegalStateException e) {
                        Log.i("fuck", e.toString());
                    }
                }
            }, 2000);

        }
    }


    /**
     * Handles failure the same way in both flows: the dialog is hidden, the whole activity is
     * finished, and a Toast reports the failure.
     */
    @Override
    public void getCourseFail() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideDialog();
                mactivity.finish();
                Toast.makeText(mcontext, "子系统不给力，请求失败", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void getScoreFail(final String msg) {
        if (TextUtils.equals(logintype, "课表")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(msg);
                }
            });
            // Runs 4 s later, when the fragment may be detached. startActivity then throws
            // IllegalStateException, which is caught here.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        hideDialog();
                        Intent intent = new Intent(mactivity, SingleFragmentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "课表");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        mactivity.overridePendingTransition(R.anim.abc_fade_in, R.anim.design_fab_in);
                        mactivity.finish();
                    } catch (IllegalStateException e) {
                        Log.i("fuck", e.toString());
                    }
                }
            }, 4000);
        } else if (TextUtils.equals(logintype, "绩点")) {
            // In the "绩点" flow a score failure does not stop the chain. The course table is still
            // fetched, and getCourseSuccess then opens "绩点计算器" after 2000 ms.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(msg + ",正在获取课表..");
                }
            });
            getCourse();
        }
    }

    @Override
    public void getScoreSuccess() {

        // "课表" ends here, because the scores arrive after the course table, and navigation happens
        // at once.
        if (TextUtils.equals(logintype, "课表")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.i("fuck", mactivity.toString());
                        hideDialog();
                        Intent intent = new Intent(mactivity, SingleFragmentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "课表");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        mactivity.overridePendingTransition(R.anim.abc_fade_in, R.anim.design_fab_in);
                        mactivity.finish();
                    } catch (IllegalStateException e) {
                        Log.i("fuck", e.toString());
                    }
                }
            });

        } else if (TextUtils.equals(logintype, "绩点")) {
            // In the "绩点" flow the scores are already in. The dialog becomes cancelable so the
            // user can open "绩点计算器" now, while the course fetch continues and also opens it after
            // 2000 ms when it succeeds.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage("成绩单获取成功,正在获取课表...可直接返回成绩单");
                    progressDialog.setCancelable(true);
                    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            hideDialog();
                            Intent intent = new Intent(mactivity, SingleFragmentActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "绩点计算器");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            mactivity.overridePendingTransition(R.anim.abc_fade_in, R.anim.design_fab_in);
                            mactivity.finish();
                        }
                    });
                }
            });
            getCourse();
        }

    }
}

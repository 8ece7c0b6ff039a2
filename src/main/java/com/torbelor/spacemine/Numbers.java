/*
 * Draws decimal digit strings from numbers.png, which is cut into ten equal vertical slices, one
 * per digit. Each slice becomes a Sprite sized to the width and height given at construction, and
 * draw centres the string horizontally on x.
 */
package com.torbelor.spacemine;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 *
 * This class allows to use numbers in sprite sheet.
 * Useful to write numbers like score
 *
 */
public class Numbers {
    /**
     * Index k holds the image for digit k; draw relies on this to look up sprites by parsed digit
     * value.
     */
    private TextureRegion [] regionNumber = new TextureRegion[10];
    private Sprite [] spriteNumbers = new Sprite[10];
    private Texture totalNumbers;
    private float numberWidth;
    private float numberHeight;
    private float positionY;
    private float deep;
    public Numbers(float width, float height,float positionY){
        numberWidth = width;
        numberHeight = height;
        this.positionY=positionY;
        totalNumbers = TextureManager.getInstance().load("numbers.png");
        // Slice width uses integer division, so for a 305-pixel texture each slice is 30 pixels
        // and the last 5 columns are never shown.
        regionNumber[0] = new TextureRegion(totalNumbers, 0,0,totalNumbers.getWidth()/10,totalNumbers.getHeight());
        regionNumber[1] = new TextureRegion(totalNumbers, totalNumbers.getWidth()/10,0,totalNumbers.getWidth()/10,totalNumbers.getHeight());
        regionNumber[2] = new TextureRegion(totalNumbers, totalNumbers.getWidth()/10*2,0,totalNumbers.getWidth()/10,totalNumbers.getHeight());
        regionNumber[3] = new TextureRegion(totalNumbers, totalNumbers.getWidth()/10*3,0,totalNumbers.getWidth()/10,totalNumbers.getHeight());
        regionNumber[4] = new TextureRegion(totalNumbers, totalNumbers.getWidth()/10*4,0,totalNumbers.getWidth()/10,totalNumbers.getHeight());
        regionNumber[5] = new TextureRegion(totalNumbers, totalNumbers.getWidth()/10*5,0,totalNumbers.getWidth()/10,totalNumbers.getHeight());
        regionNumber[6] = new TextureRegion(totalNumbers, totalNumbers.getWidth()/10*6,0,totalNumbers.getWidth()/10,totalNumbers.getHeight());
        regionNumber[7] = new TextureRegion(totalNumbers, totalNumbers.getWidth()/10*7,0,totalNumbers.getWidth()/10,totalNumbers.getHeight());
        regionNumber[8] = new TextureRegion(totalNumbers, totalNumbers.getWidth()/10*8,0,totalNumbers.getWidth()/10,totalNumbers.getHeight());
        regionNumber[9] = new TextureRegion(totalNumbers, totalNumbers.getWidth()/10*9,0,totalNumbers.getWidth()/10,totalNumbers.getHeight());

        spriteNumbers[0] = new Sprite(regionNumber[0]);
        spriteNumbers[1] = new Sprite(regionNumber[1]);
        spriteNumbers[2] = new Sprite(regionNumber[2]);
        spriteNumbers[3] = new Sprite(regionNumber[3]);
        spriteNumbers[4] = new Sprite(regionNumber[4]);
        spriteNumbers[5] = new Sprite(regionNumber[5]);
        spriteNumbers[6] = new Sprite(regionNumber[6]);
        spriteNumbers[7] = new Sprite(regionNumber[7]);
        spriteNumbers[8] = new Sprite(regionNumber[8]);
        spriteNumbers[9] = new Sprite(regionNumber[9]);
        for(int i = 0 ; i< spriteNumbers.length; i++){
            spriteNumbers[i].setSize(numberWidth, numberHeight);
        }
    }

    public void draw(Batch batch,String numeros,float x, float y)
    {
        this.positionY=y;
        char [] cArray = numeros.toCharArray();
        // Left edge of the centred string: "125" with numberWidth 2 at x 10 gives xt 7, so the
        // digits sit at 7, 9 and 11, with y as their bottom edge.
        float xt = x-cArray.length*numberWidth/2f;

        for(int i = 0; i<cArray.length;i++){
            String cadena = ""+cArray[i];

            // Any non-digit character, such as a minus sign, makes parseInt throw; a repeated
            // digit reuses one sprite, which works because each is positioned and drawn before the
            // next.
            spriteNumbers[Integer.parseInt(cadena)].setPosition(numberWidth*i+xt,y);
            spriteNumbers[Integer.parseInt(cadena)].draw(batch);
        }
    }

    public float getPositionY()
    {
        return this.positionY;
    }
    public void setPositionY(float y)
    {
        this.positionY=y;
    }

    /**
     * deep is only stored and returned.
     */
    public void setDeep (float d)
    {
        this.deep=d;
    }
    public float getDeep ()
    {
        return this.deep;
    }
}

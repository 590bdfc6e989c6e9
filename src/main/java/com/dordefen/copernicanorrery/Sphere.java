/*
 * Adds to Body the orbit band and the transforms that place, tilt and spin a body each frame.
 * render draws the band at the parent's origin, moves to the computed orbital position, optionally
 * sets lighting from there, applies the tilt and Body's render, then the spin rotation. Subclasses
 * call render first and draw their own geometry under the transforms it leaves in place.
 */
package com.dordefen.copernicanorrery;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

//###################################################################################
class Sphere extends Body {
    private static final String TAG="Sphere";
    
    /**
     * Reused every frame as the output of calculateOrbitalPosition instead of allocating a new
     * Vector.
     */
    private Vector     bOffset=new Vector(0,0,0);
    private boolean    doLighting=true;
    private OrbitTextured orbit/*pictorial display only*/;

    //*******
    //CTOR
    //*******
    Sphere(Context _context, GL10 _gl, double _orbitRadius, double _startingOrbitAngle, Vector _attitude, double _orbitVelocityInDegreesPerSecond, double _rotationalVelocity, double _startingRotationAngle, double _radius, long _clockTime, boolean _doLighting) {
        super(_context, _gl, _orbitRadius, _startingOrbitAngle, _attitude, _orbitVelocityInDegreesPerSecond, _rotationalVelocity, _startingRotationAngle, _radius, _clockTime);
        this.doLighting=_doLighting;
        // Band centered on |orbitRadius| and 0.18 wide; abs handles the negative radii callers
        // pass, so -14 gives edges at 13.91 and 14.09.
        this.orbit=new OrbitTextured(context, gl, Math.abs(this.orbitRadius)+0.09, Math.abs(this.orbitRadius)-0.09);
    }
    
    @Override
    public void render() {
        // Drawn before the translation, so the band circles the parent's origin rather than the
        // body.
        orbit.render();
        calculateOrbitalPosition(bOffset);
        gl.glTranslatef((float)bOffset.x,(float)bOffset.y,(float)bOffset.z);
        // The negated offset points from the body's new position back to the parent's origin.
        if(doLighting) CopernicanApplication.getRenderer().lightingOrrery(gl, -((float)bOffset.x), -((float)bOffset.y), -((float)bOffset.z));
        
        gl.glRotatef((float)this.attitude.x, 1, 0, 0);
        gl.glRotatef((float)this.attitude.y, 0, 1, 0);
        gl.glRotatef((float)this.attitude.z, 0, 0, 1);

        super.render();
        // Spin angle is rotationalVelocity times elapsed clock time plus the start angle; it stays
        // on the matrix so subclass geometry drawn after render turns with it.
        gl.glRotatef((float)(rotationalVelocity*(clockTime-zuluTime)+startingRotationAngle), 0, 1, 0);
    }
}
//###################################################################################
